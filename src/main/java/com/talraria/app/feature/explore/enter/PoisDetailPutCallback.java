/*
 * Handles the store response that follows a POI detail search. On success it swaps the tapped item
 * in the adapter for the returned Data, carrying over the old photo and the detail JSON. It then
 * updates the wrapper and row and opens the detail screen. With no adapter or no new Data it falls
 * back to the original item. Errors show a snack bar while views are bound.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.R;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonObject;

import java.util.List;

class PoisDetailPutCallback implements PoiBank.PoiBankQueryCallback
{
    final PoisDetailCallback detailCallback;
    final Activity activity;
    /**
     * Detail JSON from the preceding search, stored as the replacement's search data.
     */
    final com.google.gson.JsonObject detailResult;
    final Data originalData;

    public PoisDetailPutCallback(PoisDetailCallback callback, Data data, JsonObject result, Activity activity)
    {
        detailCallback = callback;
        originalData = data;
        detailResult = result;
        this.activity = activity;
    }

    @Override
    public final void onGetError(Context context, String error)
    {
        if (detailCallback.poisFragment.mSwipeRefreshLayout != null)
        {
            detailCallback.poisFragment.setLoadingState(true);
            detailCallback.poisFragment.makeSnackBar(R.string.snack_oops).show();
        }
    }

    @Override
    public final void onGetPoi(Context context, String userInput, com.talraria.core.Result result, PoiBank.BaseRequest bankListener)
    {
        // Returns early when the fragment is not inside; results that are not a PutPoiResult are
        // ignored.
        if (!detailCallback.poisFragment.isInside()) { return; }

        if (detailCallback.poisFragment.mSwipeRefreshLayout != null && result instanceof PutGPoiRequest.PutPoiResult)
        {
            detailCallback.poisFragment.setLoadingState(true);

            Data data = ((PutGPoiRequest.PutPoiResult)result).data();

            if (POIsFragment.getPoisAdapter(detailCallback.poisFragment) != null && data != null)
            {
                List list = POIsFragment.getPoisAdapter(detailCallback.poisFragment).getPois();
                // indexOf relies on Data equality. -1 means the item is no longer listed, so the
                // list stays unchanged.
                int index = list.indexOf(originalData);

                if (index > -1)
                {
                    // The replacement gets layout type 2, as in PoisPutCallback.
                    data.setPhoto(originalData.photo()).setSearchData(detailResult).setLayoutType(2);
                    list.set(index, data);

                    // The wrapper is pointed at the new Data so it no longer refers to the
                    // replaced object.
                    PoiDataWrapper wrapper = originalData.poiDataWrapper();

                    if (wrapper != null)
                    {
                        wrapper.setData(data);
                    }

                    POIsFragment.getPoisAdapter(detailCallback.poisFragment).notifyItemChanged(index);
                }

                // The detail screen opens with the new Data even when the index was -1.
                context.startActivity(detailCallback.poisFragment.createDetailIntent(activity, data, null));
            }
            else
            {
                // Reached when the adapter is gone or the response had no Data. Without an
                // original item, only the error snack bar is shown.
                if (originalData == null)
                {
                    com.google.android.material.snackbar.Snackbar.make(detailCallback.poisFragment.mSwipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    context.startActivity(detailCallback.poisFragment.createDetailIntent(activity, originalData, null));
                }
            }
        }
    }
}
