/*
 * Searches the PoiBank "v2/search" endpoint for a place name and reports the top match, or none,
 * to a QueryNewLocationCallback. Callers may set lat and lng first, then call startSearch, which
 * sends the request with this object as the PoiBank callback. onGetPoi or onGetError then calls
 * onLocationFound, passing the original name and address back with the result.
 */
package com.talraria.app.feature.trip.options.action;

import android.content.Context;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.SearchV2Request;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;

import java.util.List;

public class QueryNewLocation implements PoiBank.PoiBankQueryCallback {

    private QueryNewLocationCallback mCallback;

    private String       mAddress, mPoiName;
    private double       lat, lng;

    public QueryNewLocation(String address, String poiName) {
        mAddress = address;
        mPoiName = poiName;
    }

    public final void startSearch(
            TripCreateNewLocationActivity activity
            , TripCreateNewLocationActivity activity2) {

        // The second activity is the result listener and the first only supplies the request
        // context; the search is skipped if either is null.
        mCallback = activity2;

        boolean isValid = mCallback != null && activity != null;

        if (isValid) {
            // lat and lng stay 0 unless setLat/setLng are called before this. With limit 1, only
            // the top result comes back.
            PoiBank.SearchRequest request = new SearchV2Request()
                    .setLat(lat)
                    .setLng(lng)
                    .setOffset(0)
                    .setLimit(1)
                    .setQ(mPoiName);

            PoiBank.instance().request(new PoiBank.Builder<>()
                    .setClass(POIV2.class)
                    .setContext(activity)
                    .setUrl("v2/search")
                    .setRequest(request)
                    .setPoiBankQueryCallback(this)
            );
        }
    }

    @Override
    public final void onGetError(Context context, String error) {
        mCallback.onLocationFound(mPoiName, null, mAddress);
    }

    @Override
    public final void onGetPoi(Context context, String action, Result poi, PoiBank.BaseRequest request) {
        if (mCallback != null && poi instanceof POIV2) {

            POIV2 poiV2 = (POIV2) poi;

            List<Data> dataList = poiV2.discoverCellConvertToData();
            // Takes the first converted entry; an empty list gives null data, matching the error
            // path.
            Data data = Tag.list(dataList).isEmpty() ? null : dataList.get(0);

            mCallback.onLocationFound(mPoiName, data, mAddress);
        }
    }

    public interface QueryNewLocationCallback {

        /**
         * hint is the searched name, and address is the constructor's address passed through
         * untouched; it is not part of the search.
         */
        void onLocationFound(String hint, Data data, String address);
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }
}
