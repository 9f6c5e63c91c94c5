/*
 * Adapts one Data record to the map clustering library's ClusterItem and carries per-marker
 * display state: color, scale, list index, z-order, route flag, marker type and the collection
 * cell the pin stands for. Position, title and snippet are read live from the held record. When no
 * record is set, they fall back to (0,0), an empty string and an empty string. setData keeps a
 * two-way link in which the record points back at the wrapper that holds it.
 */
package com.talraria.app.feature.explore.enter;

import app.util.TextJoiner;

import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.model.LatLng;

public class PoiDataWrapper implements com.google.maps.android.clustering.ClusterItem {

    int index, zIndex, mColor;
    /**
     * Default scale is half size until setScale changes it.
     */
    float mScale = 0.5f;
    Data mData;
    boolean mHasRoute;
    @PoiInTripWrapper.MarkerType
    private int mMarkerType = 0;
    /** The collection folder cell this pin stands for, when it stands for one. */
    private com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;

    @Override
    public LatLng getPosition() {
        // Falls back to (0,0) so a wrapper without a record still yields a non-null position.
        return mData == null ? new LatLng(0, 0) : mData.latLng();
    }

    @Override
    public String getTitle() {
        String originName = mData == null ? "" : mData.name();
        if (mData != null) {
            int productType = mData.productType();
            // For product types 1, 3 and 5, the price description is appended after a "<\r>"
            // separator. For example, name "Inn" and description "$20/day" give "Inn<\r>$20/day".
            // If extras, product, price or description is missing or empty, the plain name is
            // returned.
            if (productType == 1 || productType == 3 || productType == 5) {
                DiscoverSuggestionsResult.Extra extra = mData.extras();
                Product product = extra == null ? null : extra.product();
                ProductRentPrice productRentPrice = product == null ? null : product.price();
                String rentPrice = productRentPrice == null ? null : productRentPrice.description();
                return TextUtils.isEmpty(rentPrice) ? originName : TextJoiner.concat(originName, "<\r>", rentPrice);
            }
        }
        return originName;
    }

    @Override
    public String getSnippet() {
        return mData == null ? "" : mData.originalName();
    }

    @Override
    public Float getZIndex() {
        // Always null, so the zIndex field set by raiseZIndex is not reported through this method.
        return null;
    }

    public PoiDataWrapper() {
    }

    public PoiDataWrapper(int color, Data data) {
        setData(data);
        mColor = color;
    }

    public Data getData() {
        return mData;
    }

    public boolean isHasRoute() {
        return mHasRoute;
    }

    public int getIndex() {
        return index;
    }

    public int getMarkerType() {
        return mMarkerType;
    }

    public void setData(Data data) {
        // Clears the previous record's back-reference so it no longer points at this wrapper. A
        // non-null record then replaces it and gets this wrapper as its new back-reference.
        if (mData != null) {
            mData.setPoiDataWrapper(null);
        }
        if (data != null) {
            mData = data;
            mData.setPoiDataWrapper(this);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarkerType(@PoiInTripWrapper.MarkerType int markerType) {
        this.mMarkerType = markerType;
    }

    public com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell getCell() {
        return mCell;
    }

    public void setCell(com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        mCell = cell;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void markHasRoute() {
        mHasRoute = true;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void raiseZIndex() {
        // Sets a fixed value rather than incrementing, so repeated calls leave zIndex at 1000.
        zIndex = 1000;
    }
}
