/*
 * Routing case that builds a DRIVING request with a driving restriction of 1 between a fixed pair
 * of points and runs it through runRoute. It is the only case that passes the request into the
 * PoiInTripWrapper constructor; the others use the setter.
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

public class CaseRoutingService1 extends CaseRoutingService {

    public CaseRoutingService1(CaseCallback callback) {
        super(callback);
    }

    @Override
    public final void startCase(Context context) {
        // runRoute copies this value onto the request with setAvoid, because the mode is DRIVING.
        POIInTripRequest poiInTripRequest = new POIInTripRequest().setDrivingRestriction(1);
        PoiInTripWrapper wrapper = new PoiInTripWrapper(poiInTripRequest);

        GeoPoint start = ResourceStringBinder.geoPoint(35.68138F, 139.76608F);
        GeoPoint end = ResourceStringBinder.geoPoint(35.71043F, 139.80937F);
        // 8 * 60 * 60 * 1000 = 28,800,000 ms, which is eight hours. The transit mode "15" is set,
        // but runRoute's DRIVING branch only touches the avoid option.
        DirectionRequest request = new DirectionRequest(start, end).setLanguage(Util.currentLanguageTag())
                .setMode(DirectionRequest.DriveMode.DRIVING)
                .setTransitMode(String.valueOf(15))
                .setDepartureTime(8 * 60 * 60 * 1000L);

        runRoute(context, request, wrapper);
    }
}
