/*
 * Connects a TripFlightsDetailActivity to its layout. The constructor finds the done and remove
 * views, the detail panel, the spinner, the text fields and the logo view from the source view and
 * assigns them to the activity's fields. Clicks on done and remove pass through debouncing
 * listeners to the activity's onClick. It also loads the t16 size in pixels and the two time-unit
 * strings from the source view's resources. unbind nulls every view field, detaches both listeners
 * and may run only once.
 */
package com.talraria.app.feature.trip.route;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripFlightsDetailActivity_ViewBinding implements Unbinder {
    private TripFlightsDetailActivity target;

    private View viewActionDone;
    private View viewFlightNoRemove;

    public TripFlightsDetailActivity_ViewBinding(final TripFlightsDetailActivity target, View source) {
        this.target = target;

        View view;
        // Done and remove are each both a field and a click target. The view is stored in the
        // activity and also kept here, so unbind can clear its listener after the field is nulled.
        view = Utils.findRequiredView(source, R.id.actionDone, "field 'mActionDone' and method 'onClick'");
        target.mActionDone = view;
        viewActionDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Each required lookup throws if the id is not found or the view has another type, and the
        // error message names the field.
        target.mPanel = Utils.findRequiredView(source, R.id.flightDetailPanel, "field 'mPanel'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mFlightNo = Utils.findRequiredViewAsType(source, R.id.flightNo, "field 'mFlightNo'", TextView.class);
        target.mFlightNoTime = Utils.findRequiredViewAsType(source, R.id.flightNoTime, "field 'mFlightNoTime'", TextView.class);
        target.mFlightNoArrival = Utils.findRequiredViewAsType(source, R.id.flightNoArrival, "field 'mFlightNoArrival'", TextView.class);
        target.mFlightNoDeparture = Utils.findRequiredViewAsType(source, R.id.flightNoDeparture, "field 'mFlightNoDeparture'", TextView.class);
        target.mFlightNoAirline = Utils.findRequiredViewAsType(source, R.id.flightNoAirline, "field 'mFlightNoAirline'", TextView.class);
        target.mFlightNoIcon = Utils.findRequiredViewAsType(source, R.id.flightNoIcon, "field 'mFlightNoIcon'", TalrariaImageView.class);
        view = Utils.findRequiredView(source, R.id.flightNoRemove, "field 'mRemove' and method 'onClick'");
        target.mRemove = view;
        viewFlightNoRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        Context context = source.getContext();
        // getDimensionPixelSize returns the dimension as a whole number of pixels, which suits the
        // int field.
        target._T16 = context.getResources().getDimensionPixelSize(R.dimen.t16);
        target._TIME_UNITS = context.getResources().getString(R.string.time_units);
        target._TIME_UNIT = context.getResources().getString(R.string.time_unit);
    }

    @Override
    public final void unbind() {
        TripFlightsDetailActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of repeating the nulling.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionDone = null;
        target.mPanel = null;
        target.mSwipeRefreshLayout = null;
        target.mFlightNo = null;
        target.mFlightNoTime = null;
        target.mFlightNoArrival = null;
        target.mFlightNoDeparture = null;
        target.mFlightNoAirline = null;
        target.mFlightNoIcon = null;
        target.mRemove = null;

        // The listeners are removed through the views kept here because the activity's references
        // are already null at this point.
        viewActionDone.setOnClickListener(null);
        viewActionDone = null;
        viewFlightNoRemove.setOnClickListener(null);
        viewFlightNoRemove = null;
    }
}
