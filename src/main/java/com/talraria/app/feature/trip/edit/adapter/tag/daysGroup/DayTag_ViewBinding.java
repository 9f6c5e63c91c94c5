/*
 * Binds a DayTag row's views to the target's fields, loads two format strings into it, and wires
 * three views to the target's OnClick through debouncing click listeners. The constructor does all
 * binding at once. unbind reverses it by nulling the target's view fields and detaching the three
 * listeners. unbind may run only once per binding.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DayTag_ViewBinding extends Tag_ViewBinding
{
    /**
     * Target being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private DayTag mTarget;

    /**
     * Kept only so unbind can remove the click listeners it installed.
     */
    private View dayGroupItemView, delFromDayGroupEditModeView, dayGroupView;

    public DayTag_ViewBinding(DayTag target, View source)
    {
        super(target, source.getContext());
        mTarget = target;

        View view;
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        // The description string names the field and method that the missing view would have
        // served, for the error Utils raises when the id is absent from source.
        view = Utils.findRequiredView(source, R.id.dayGroupItem, "field 'mDayGroupItem' and method 'OnClick'");
        target.mDayGroupItem = view;
        dayGroupItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.OnClick(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.delFromDayGroupEditMode, "field 'mDelFromDayGroupEditMode' and method 'OnClick'");
        // castView checks the found view against AppCompatImageView before it is stored in the
        // target field.
        target.mDelFromDayGroupEditMode = Utils.castView(view, R.id.delFromDayGroupEditMode, "field 'mDelFromDayGroupEditMode'", AppCompatImageView.class);
        delFromDayGroupEditModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.OnClick(p1);
            }
        });
        target.mDrag = Utils.findRequiredView(source, R.id.drag, "field 'mDrag'");
        // This view backs no target field, so the listener's view is held only in dayGroupView.
        view = Utils.findRequiredView(source, R.id.dayGroup, "method 'OnClick'");
        dayGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p1)
            {
                target.OnClick(p1);
            }
        });

        // Formats are read from the source view's context, so they follow that context's current
        // locale and configuration.
        Context c = source.getContext();
        Resources r = c.getResources();
        target.DAY_FORMAT = r.getString(R.string.format_my_trip_days);
        target.MSG_REMOVE_DAY_FORMAT = r.getString(R.string.format_my_trip_confirm_delete_poi_by_day);
    }

    @Override
    public void unbind()
    {
        DayTag target = mTarget;
        // Calling unbind a second time reaches this throw because the first call set mTarget to
        // null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        mTarget = null;

        target.mDate = null;
        target.mDay = null;
        target.mIndicator = null;
        target.mDayGroupItem = null;
        target.mDelFromDayGroupEditMode = null;
        target.mDrag = null;

        // Clearing listeners drops the anonymous classes that hold the target, so the row can be
        // released.
        dayGroupItemView.setOnClickListener(null);
        dayGroupItemView = null;
        delFromDayGroupEditModeView.setOnClickListener(null);
        delFromDayGroupEditModeView = null;
        dayGroupView.setOnClickListener(null);
        dayGroupView = null;
    }
}
