/*
 * Adapts a trip POI wrapper to the maps-utils ClusterItem interface. Position, title and snippet
 * come from the wrapped request's location and name, and the z-index comes from the wrapper's
 * current marker. Null data gives an empty title and snippet, a null position and a null z-index;
 * a null marker also gives a null z-index.
 */
package com.talraria.app.feature.journals.helper;

import com.google.maps.android.clustering.ClusterItem;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.google.android.gms.maps.model.LatLng;

public class JournalPoiDataWrapper implements ClusterItem {
    PoiInTripWrapper mData;
    int mColor;
    int mPinColor;

    /**
     * Mind the argument order: pinColor is stored in mPinColor and textColor in mColor.
     */
    public JournalPoiDataWrapper(PoiInTripWrapper data, int pinColor, int textColor) {
        mData = data;
        mColor = textColor;
        mPinColor = pinColor;
    }

    @Override
    public final Float getZIndex() {
        Float result = null;

        if (mData != null && mData.marker != null) {
            result = mData.marker.getZIndex();
        }

        return result;
    }

    @Override
    public final String getSnippet() {
        return mData == null ? "" : mData.getPoiInTripRequest().getName();
    }

    public final PoiInTripWrapper getData() {
        return mData;
    }

    @Override
    public final LatLng getPosition() {
        return mData == null ? null : mData.getPoiInTripRequest().location().toLatLng();
    }

    @Override
    public final String getTitle() {
        return mData == null ? "" : mData.getPoiInTripRequest().getName();
    }
}
