/*
 * Wraps another PoiBank callback so a data item pushed through Vision is swapped in place in the
 * activity's POI list once the push returns a PutPoiResult. The new Data keeps the old item's
 * photo, search data and layout type, and the row and its PoiDataWrapper are refreshed before the
 * wrapped callback runs.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;

import java.util.List;

class PoiReplaceCallback implements PoiBank.PoiBankQueryCallback {

    final TripCollectionsImportActivity activity;
    final Data data;
    final PoiBank.PoiBankQueryCallback callback;

    public PoiReplaceCallback(TripCollectionsImportActivity activity, Data data, PoiBank.PoiBankQueryCallback callback) {
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onGetPoi(Context context, String uuid, Result result, PoiBank.BaseRequest request) {
        if (activity.mSwipeRefreshLayout != null && result instanceof PutGPoiRequest.PutPoiResult) {
            Data d = ((PutGPoiRequest.PutPoiResult) result).data();

            if (TripCollectionsImportActivity.getAdapter(activity) != null && d != null) {
                final List list = TripCollectionsImportActivity.getAdapter(activity).getPois();
                // The lookup uses the list's equality on the original data, and the wrapped
                // callback fires only when that item is still in the list; results of other types,
                // a null data or a missing row end without any callback.
                int index = list.indexOf(data);

                if (index > -1) {
                    // These are copied before the swap because the pushed result would otherwise
                    // drop the photo, search data and layout type shown on the card.
                    d.setPhoto(data.photo())
                            .setSearchData(data.searchData())
                            .setLayoutType(data.layoutType());

                    list.set(index, d);

                    PoiDataWrapper wrapper = data.poiDataWrapper();
                    if (wrapper != null) {
                        wrapper.setData(d);
                    }

                    TripCollectionsImportActivity.getAdapter(activity).notifyItemChanged(index);

                    callback.onGetPoi(context, uuid, result, request);
                }
            }
        }
    }
}
