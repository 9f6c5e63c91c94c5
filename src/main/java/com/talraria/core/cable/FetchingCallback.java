/*
 * Binds one walk's CableFetching and its observer map to a single leg, so a result reported
 * through Routing, or a cancelled step, reaches dispatchRoute, which notifies the observers and
 * advances the walk.
 */
package com.talraria.core.cable;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Map;

final class FetchingCallback implements Cable.RoutingCallback
{
    final CableFetching fetching;
    final Map map;

    FetchingCallback(CableFetching fetching, Map map)
    {
        this.fetching = fetching;
        this.map = map;
    }

    @Override
    public final void onRoutePolyline(PoiInTripWrapper wrapper, PolylineOptions polyline, String encodedPolylineString)
    {
        CableFetching.dispatchRoute(fetching, map, wrapper, polyline, encodedPolylineString);
    }
}
