package com.talraria.app.feature.trip.onMap.mapInfo;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;

public class PoiWrapperMapInfoWindowAdapter extends SimpleMapInfoWindowAdapter implements SimpleMapInfoWindowAdapter.MapInfoWindowCallback {

    private PoiInTripWrapperMapRender mPoiInTripWrapperMapRender;

    /**
     * Passes a null activity and callback to the superclass, so mActivity and mCallback start out
     * null.
     */
    protected PoiWrapperMapInfoWindowAdapter() {
        super(null, null);
    }
}
