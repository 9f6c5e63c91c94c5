/*
 * Routing case that builds a DRIVING request with a driving restriction of 7 between the shared
 * pair of points and runs it through runRoute. It differs from the other driving cases only in the
 * restriction value.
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

public class CaseRoutingService3 extends CaseRoutingService {

    public CaseRoutingService3(CaseCallback callback) {
        super(callback);
    }

    @Override
    public final void startCase(Context context) {
        // runRoute passes this value to setAvoid. 7 is 111 in binary, one more low bit than the 3
        // used by CaseRoutingService2.
        POIInTripRequest poiInTripRequest = new POIInTripRequest().setDrivingRestriction(7);
        PoiInTripWrapper wrapper = new PoiInTripWrapper();
        wrapper.setPoiInTripRequest(poiInTripRequest);

        GeoPoint start = ResourceStringBinder.geoPoint(35.68138F, 139.76608F);
        GeoPoint end = ResourceStringBinder.geoPoint(35.71043F, 139.80937F);
        // The departure time is 8 * 60 * 60 * 1000 = 28,800,000 ms, which is eight hours. For
        // DRIVING, runRoute changes only the avoid option.
        DirectionRequest request = new DirectionRequest(start, end).setLanguage(Util.currentLanguageTag())
                .setMode(DirectionRequest.DriveMode.DRIVING)
                .setTransitMode(String.valueOf(15))
                .setDepartureTime(8 * 60 * 60 * 1000L);

        runRoute(context, request, wrapper);
    }
}
