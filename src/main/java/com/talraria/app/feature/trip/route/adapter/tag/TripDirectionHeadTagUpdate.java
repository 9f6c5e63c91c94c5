/*
 * Applies a time string, a route's distance and a drive mode to a head tag in one step. All values
 * are captured at construction and written to the tag only when run executes.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;

public final class TripDirectionHeadTagUpdate implements Runnable {

    public final TripDirectionHeadTag tag;
    public final String timeText;
    public final RouteRequest routeRequest;
    public final POIInTripRequest poiRequest;

    public TripDirectionHeadTagUpdate(TripDirectionHeadTag tag, String timeText, RouteRequest routeRequest, POIInTripRequest poiRequest) {
        this.tag = tag;
        this.timeText = timeText;
        this.routeRequest = routeRequest;
        this.poiRequest = poiRequest;
    }

    @Override
    public final void run() {

        tag.mTimes.setText(timeText);

        tag.updateDistance(routeRequest);

        // Only the POI request's drive mode reaches the tag, so poiRequest must be non-null or run
        // throws.
        tag.updateOptionsVisibility(poiRequest.driveMode());
    }
}
