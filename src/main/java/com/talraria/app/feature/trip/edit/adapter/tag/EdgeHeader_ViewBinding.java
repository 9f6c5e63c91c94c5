/*
 * Binds an EdgeHeader holder to its row. Required views are stored on the target, and the
 * day-label and start-time views get debounced listeners that call target.click. A padding size,
 * the eye drawable and two format strings are loaded from resources. unbind clears the fields and
 * listeners, and it throws on a second call.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class EdgeHeader_ViewBinding extends Tag_ViewBinding
{
    private EdgeHeader target;
    private View planEditDaysView;
    private View planEditStartTimeView;

    public EdgeHeader_ViewBinding(final EdgeHeader target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.planEditStartTime = Utils.findRequiredViewAsType(source, R.id.planEditStartTimeTxt, "field 'planEditStartTime'", TextView.class);
        target.planEditStartTimeTitle = Utils.findRequiredView(source, R.id.planEditStartTimeTitle, "field 'planEditStartTimeTitle'");

        View view;

        // planEditDays is both a field and a click target, so one lookup feeds both the cast to
        // TextView and the listener.
        view = Utils.findRequiredView(source, R.id.planEditDays, "field 'dayIndex' and method 'click'");
        target.dayIndex = Utils.castView(view, R.id.planEditDays, "field 'dayIndex'", TextView.class);
        planEditDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.click(v);
            }
        });

        target.mDate = Utils.findRequiredViewAsType(source, R.id.planEditDate, "field 'mDate'", TextView.class);
        target.mDayHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mDayHeader'", CardView.class);

        // Unlike the planEditStartTimeTxt text view above, this view is bound only as a click
        // source and is never stored on the holder.
        view = Utils.findRequiredView(source, R.id.planEditStartTime, "method 'click'");
        planEditStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.click(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // getDimensionPixelSize rounds to whole pixels, which fits the int field used as
        // compound-drawable padding.
        target._T4 = res.getDimensionPixelSize(R.dimen.t4);
        target.DRAWABLE_EYE = ContextCompat.getDrawable(context, R.drawable.ic_eye);
        target.DAY_FORMAT = res.getString(R.string.format_my_trip_days);
        target.START_TIME_FORMAT_WITH_WEEK = res.getString(R.string._start_time);
    }

    @Override
    public final void unbind()
    {
        EdgeHeader target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // Clearing target first makes a repeated unbind throw from the check above.
            this.target = null;

            target.planEditStartTime = null;
            target.planEditStartTimeTitle = null;
            target.dayIndex = null;
            target.mDate = null;
            target.mDayHeader = null;

            // Both click views came from required lookups, so they are non-null on the first
            // unbind.
            planEditDaysView.setOnClickListener(null);
            planEditDaysView = null;

            planEditStartTimeView.setOnClickListener(null);
            planEditStartTimeView = null;
        }
    }
}
