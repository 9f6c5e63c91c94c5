package com.talraria.app.feature.trip.onMap.mapInfo;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.feature.trip.route.TripRouteActivity;

public class PoiWrapperMapInfoWindowAdapter extends SimpleMapInfoWindowAdapter implements SimpleMapInfoWindowAdapter.MapInfoWindowCallback {

    private PoiInTripWrapperMapRender mPoiInTripWrapperMapRender;

    /**
     * Passes the activity to the superclass as both activity and callback, as TripRouteActivity
     * does for its own adapter; the superclass binds from it.
     */
    protected PoiWrapperMapInfoWindowAdapter(TripRouteActivity activity) {
        super(activity, activity);
    }
}
