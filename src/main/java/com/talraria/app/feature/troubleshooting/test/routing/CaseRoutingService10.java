/*
 * Routing case that builds a TRANSIT request with transit mode "0" between the shared pair of
 * points and runs it through runRoute. Its POIInTripRequest is left at its defaults.
 */
package com.talraria.app.feature.troubleshooting.test.routing;

import common.ResourceStringBinder;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.poi.GeoPoint;

public class CaseRoutingService10 extends CaseRoutingService {

    public CaseRoutingService10(CaseCallback callback) {
        super(callback);
    }

    @Override
    public final void startCase(Context context) {
        // No restriction is set. runRoute reads the transit mode and departure time for this
        // request from the wrapper.
        POIInTripRequest poiInTripRequest = new POIInTripRequest();
        PoiInTripWrapper wrapper = new PoiInTripWrapper();
        wrapper.setPoiInTripRequest(poiInTripRequest);

        GeoPoint start = ResourceStringBinder.geoPoint(35.68138F, 139.76608F);
        GeoPoint end = ResourceStringBinder.geoPoint(35.71043F, 139.80937F);
        // runRoute calls setTransitMode and setDepartureTime again with the wrapper's values after
        // the "0" and the 28,800,000 ms (eight hours) set here.
        DirectionRequest request = new DirectionRequest(start, end).setLanguage(Util.currentLanguageTag())
                .setMode(DirectionRequest.DriveMode.TRANSIT)
                .setTransitMode(String.valueOf(0))
                .setDepartureTime(8 * 60 * 60 * 1000L);

        runRoute(context, request, wrapper);
    }
}
