/*
 * Declares the callback that reports one wrapper's routing step as finished.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

interface RouteService {
    interface RouteServiceCallback {
        void onRouteCompleted(PoiInTripWrapper wrapper);
    }
}
