package com.talraria.app.feature.trip.demo;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.TripRouteActivity;

import k6.l_2;

public class TripDemoRouteActivity extends TripRouteActivity {

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.customize:
            case R.id.options: {
                l_2.i(mSwipeRefreshLayout, R.string.demo_trip_click_event, 0).m();
                break;
            }

            default: {
                super.onClick(v);
                break;
            }
        }
    }
}
