/*
 * Connects a TripPlanOnMapDayTag to its row view. It finds planEditDays and planEditDaysPanel,
 * sends taps and long presses on either to the holder's click and longClick, and loads the day
 * format string. unbind detaches all of it and may run only once.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.TintTextView;

public class TripPlanOnMapDayTag_ViewBinding extends Tag_ViewBinding {

    private TripPlanOnMapDayTag target;

    /**
     * Both views are kept so that unbind can remove the listeners set on them.
     */
    private View view2131363350;
    private View view2131363349;

    public TripPlanOnMapDayTag_ViewBinding(final TripPlanOnMapDayTag target, View itemView) {
        super(target, itemView.getContext());
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a layout without it fails when
        // the binding is built.
        view = Utils.findRequiredView(itemView, R.id.planEditDays, "field 'dayIndex', method 'click', and method 'longClick'");
        target.dayIndex = Utils.castView(view, R.id.planEditDays, "field 'dayIndex'", TintTextView.class);
        view2131363349 = view;
        // DebouncingOnClickListener drops a tap that follows too quickly after one it has just
        // accepted.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View p0) {
                target.longClick(p0);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        view = Utils.findRequiredView(itemView, R.id.planEditDaysPanel, "method 'click' and method 'longClick'");
        view2131363350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View p0) {
                target.longClick(p0);
                return true;
            }
        });

        Context context = itemView.getContext();
        Resources res = context.getResources();
        target.DAY_FORMAT = res.getString(R.string.format_my_trip_days);
    }

    @Override
    public final void unbind() {
        TripPlanOnMapDayTag target = this.target;
        // A second unbind finds target null and throws instead of touching already cleared fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dayIndex = null;
        // Removing the listeners stops both views from keeping a reference to the holder after
        // unbind.
        view2131363349.setOnClickListener(null);
        view2131363349.setOnLongClickListener(null);
        view2131363349 = null;
        view2131363350.setOnClickListener(null);
        view2131363350.setOnLongClickListener(null);
        view2131363350 = null;
    }
}
