/*
 * Receives the countries found for one or two route points and hands them to
 * RequestDirection.routeBetween, along with the route details captured at construction. The
 * variant field decides how the country array is built. Variant 0 uses only the first looked-up
 * country. Variant 1, and any other value, passes the array on as received.
 */
package com.talraria.app.feature.trip.edit.adapter.request;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.poi.GeoPoint;

public final class CountryResultCallback implements Util.OnGetCountryListener {

    public final int variant;
    public final RequestDirection direction;
    public final PoiInTripWrapper wrapper;
    public final POIInTripRequest startPoi;
    public final POIInTripRequest endPoi;
    public final GeoPoint startPoint;
    public final GeoPoint endPoint;
    public final String requestByPoiName;

    public CountryResultCallback(RequestDirection direction, PoiInTripWrapper wrapper, POIInTripRequest startPoi, POIInTripRequest endPoi, GeoPoint startPoint, GeoPoint endPoint, String requestByPoiName, int variant) {
        this.variant = variant;
        this.direction = direction;
        this.wrapper = wrapper;
        this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.requestByPoiName = requestByPoiName;
    }

    @Override
    public void onCountry(Context context, String[] countries) {
        // Variant 0 builds a two-element array so that routeBetween sees the start country first
        // and the end country second. For example, a lookup returning {"jp"} becomes {"kr", "jp"}.
        // An empty array here throws at countries[0].
        switch (variant) {
            case 0:
            // Only the end point was looked up; the start point counts as Korea
            direction.routeBetween(wrapper, startPoi, endPoi, startPoint, endPoint, new String[]{"kr", countries[0]}, requestByPoiName);
            break;
            default:
            direction.routeBetween(wrapper, startPoi, endPoi, startPoint, endPoint, countries, requestByPoiName);
            break;
        }
    }
}
