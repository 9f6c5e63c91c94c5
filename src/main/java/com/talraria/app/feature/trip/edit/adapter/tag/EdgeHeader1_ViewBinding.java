/*
 * Binds an EdgeHeader1 holder to its row. Five required views are looked up and stored on the
 * target, two click sources are connected to target.click through debounced listeners, and the day
 * and start-time format strings are read from resources. Required lookups fail at once if the
 * layout lacks an id. unbind clears all of this and may run only once.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class EdgeHeader1_ViewBinding extends Tag_ViewBinding
{
    private EdgeHeader1 target;
    /**
     * The click sources are kept here, not on the holder, so unbind can remove their listeners.
     */
    private View planEditStartTimeView;
    private View planEditItemHeaderView;

    public EdgeHeader1_ViewBinding(final EdgeHeader1 target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        target.planEditStartTime = Utils.findRequiredViewAsType(source, R.id.planEditStartTimeTxt, "field 'planEditStartTime'", TextView.class);
        target.planEditStartTimeTitle = Utils.findRequiredView(source, R.id.planEditStartTimeTitle, "field 'planEditStartTimeTitle'");
        target.mDayIndex = Utils.findRequiredViewAsType(source, R.id.planEditDays, "field 'mDayIndex'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.planEditDate, "field 'mDate'", TextView.class);
        target.mEye = Utils.findRequiredViewAsType(source, R.id.eye, "field 'mEye'", ImageView.class);

        View view;

        // This view is separate from the planEditStartTimeTxt text view bound above: the text view
        // only displays, and this view receives clicks.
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

        // The whole header is a second click source, and both pass the clicked view to the same
        // click method.
        view = Utils.findRequiredView(source, R.id.planEditItemHeader, "method 'click'");
        planEditItemHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.click(v);
            }
        });

        Resources res = source.getContext().getResources();

        target.DAY_FORMAT = res.getString(R.string.format_my_trip_days);
        target.START_TIME_FORMAT_WITH_WEEK = res.getString(R.string._start_time);
    }

    @Override
    public final void unbind()
    {
        EdgeHeader1 target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // Nulling target first makes any second unbind throw from the check above.
            this.target = null;

            target.planEditStartTime = null;
            target.planEditStartTimeTitle = null;
            target.mDayIndex = null;
            target.mDate = null;
            target.mEye = null;

            // No null checks are needed: both views came from required lookups, which would have
            // thrown during binding if absent.
            planEditStartTimeView.setOnClickListener(null);
            planEditStartTimeView = null;

            planEditItemHeaderView.setOnClickListener(null);
            planEditItemHeaderView = null;
        }
    }
}
