/*
 * Connects a TripPlanOnMapTag to its row view. It finds the marker and the route label, routes
 * taps on the label to the holder's click, and loads the colors, icons and strings the holder
 * reads during updateView. unbind clears both views and the label's listener, and may run only
 * once.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;

public class TripPlanOnMapTag_ViewBinding extends Tag_ViewBinding {

    private TripPlanOnMapTag target;

    /**
     * The route label is kept so that unbind can remove its click listener.
     */
    private View view2131363853;

    public TripPlanOnMapTag_ViewBinding(final TripPlanOnMapTag target, View itemView) {
        super(target, itemView.getContext());
        this.target = target;

        View view;
        // Both lookups throw when the layout lacks the id, so a layout without either view fails
        // when the binding is built.
        target.planTargetIndex = Utils.findRequiredViewAsType(itemView, R.id.planTargetIndexOnMap, "field 'planTargetIndex'", MapItemView.class);
        view = Utils.findRequiredView(itemView, R.id.transportTime, "field 'mRouteView' and method 'click'");
        target.mRouteView = Utils.castView(view, R.id.transportTime, "field 'mRouteView'", RouteLoadingView.class);
        view2131363853 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                // click() takes no view, so the tapped label is not passed on; the holder replays
                // the tap on the marker instead.
                target.click();
            }
        });

        Context context = itemView.getContext();
        Resources res = context.getResources();
        // ContextCompat resolves these colors and drawables against the row's own context.
        target.mColor = ContextCompat.getColorStateList(context, R.color.color_states_list_trip_edit_profile);
        target.mTintColor = ContextCompat.getColor(context, R.color.c9b9b9b);
        target.WALKING = ContextCompat.getDrawable(context, R.drawable.ic_gps_walk);
        target.DRIVING = ContextCompat.getDrawable(context, R.drawable.ic_gps_car);
        target.TRANSIT = ContextCompat.getDrawable(context, R.drawable.ic_gps_bus);
        target.BLOCK = ContextCompat.getDrawable(context, R.drawable.ic_route_block);
        target.RETRY = ContextCompat.getDrawable(context, R.drawable.ic_retry);
        target.FORMAT_CUSTOMIZE_TIME = res.getString(R.string.format_my_trips_customize_time);
        target.UNKNOWN = res.getString(R.string._directions_not_available);
        target.NO_ROUTING_PLANNING_NEED = res.getString(R.string._no_route_planning_needed);
        target.QUERY_FAIL = res.getString(R.string.snack_network_fail_retry);
    }

    @Override
    public final void unbind() {
        TripPlanOnMapTag target = this.target;
        // unbind is one-shot: a second call finds target null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.planTargetIndex = null;
        target.mRouteView = null;
        // Clearing the listener drops the route label's reference to the holder.
        view2131363853.setOnClickListener(null);
        view2131363853 = null;
    }
}
