package com.talraria.app.feature.trip.demo;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.TripRouteActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Demo route screen that shows a notice instead of acting on the customize and options buttons.
 */
public class TripDemoRouteActivity extends TripRouteActivity {

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.customize:
            case R.id.options: {
                Snackbar.make(mSwipeRefreshLayout, R.string.demo_trip_click_event, Snackbar.LENGTH_LONG).show();
                break;
            }

            // Every other tap keeps the inherited behaviour.
            default: {
                super.onClick(v);
                break;
            }
        }
    }
}
