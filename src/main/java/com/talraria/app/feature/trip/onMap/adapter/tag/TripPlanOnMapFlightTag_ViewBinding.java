/*
 * Binds TripPlanOnMapFlightTag's second marker and second route label to the inflated layout,
 * after the parent binding has handled the shared views. It wires both route labels' clicks to the
 * target's click method. unbind undoes this and is meant to run once; a second call reaches the
 * failure log.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;

import logging.AppLogger;

public class TripPlanOnMapFlightTag_ViewBinding extends TripPlanOnMapTag_ViewBinding {

    private TripPlanOnMapFlightTag target;
    private View routeView1;
    private View routeView;

    public TripPlanOnMapFlightTag_ViewBinding(TripPlanOnMapFlightTag target, View view) {
        super(target, view);

        this.target = target;

        // findRequiredView throws when the id is absent, so the layout must contain every id
        // looked up here.
        target.planTargetIndex1 = Utils.findRequiredViewAsType(view, R.id.planTargetIndexOnMap1, "field 'planTargetIndex1'", MapItemView.class);

        View routeView1;
        routeView1 = Utils.findRequiredView(view, R.id.transportTime1, "field 'mRouteView1' and method 'click'");
        target.mRouteView1 = Utils.castView(routeView1, R.id.transportTime1, "field 'mRouteView1'", RouteLoadingView.class);
        this.routeView1 = routeView1;
        // The debouncing listener drops clicks that follow too closely, then forwards to click,
        // which maps the id to a marker.
        routeView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });

        // The first route label is only hooked for clicks; no field is assigned to it here.
        View routeView;
        routeView = Utils.findRequiredView(view, R.id.transportTime, "method 'click'");
        this.routeView = routeView;
        routeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripPlanOnMapFlightTag target = this.target;
        if (target != null) {
            // Clearing target first sends any repeat call down the failure path below.
            this.target = null;

            target.planTargetIndex1 = null;
            target.mRouteView1 = null;

            routeView1.setOnClickListener(null);
            routeView1 = null;

            routeView.setOnClickListener(null);
            routeView = null;

            // Parent bindings are released only after this class's own views and listeners.
            super.unbind();
            return;
        }

        AppLogger.fail("Bindings already cleared.");
    }
}
