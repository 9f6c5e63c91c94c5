/*
 * Handles the store response after a listed POI is put. While views are bound, both outcomes call
 * clearRequesting and stop the refresh spinner. Success replaces the item in the adapter with the
 * returned Data, keeping the old photo and search data, and opens the detail screen. An error
 * shows a snack bar.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;

import java.util.List;

class PoisPutCallback implements PoiBank.PoiBankQueryCallback
{
    final POIsFragment poisFragment;
    final Data data;
    final Activity activity;

    public PoisPutCallback(POIsFragment fragment, Data data, FragmentActivity hostActivity)
    {
        poisFragment = fragment;
        this.data = data;
        activity = hostActivity;
    }

    @Override
    public final void onGetError(Context context, String error)
    {
        // Skipped entirely after unbind, when mSwipeRefreshLayout is null.
        if (poisFragment.mSwipeRefreshLayout != null)
        {
            POIsFragment.clearRequesting(poisFragment);
            poisFragment.mSwipeRefreshLayout.setRefreshing(false);
            poisFragment.setLoadingState(true);
            poisFragment.makeSnackBar(R.string.snack_oops).show();
        }
    }

    @Override
    public final void onGetPoi(Context context, String input, Result result, PoiBank.BaseRequest bankListener)
    {
        if (!poisFragment.isInside()) { return; }

        // Only a PutPoiResult with views bound is handled. A missing adapter or null Data then
        // stops the spinner but opens nothing.
        if (poisFragment.mSwipeRefreshLayout != null && result instanceof PutGPoiRequest.PutPoiResult)
        {
            POIsFragment.clearRequesting(poisFragment);
            poisFragment.mSwipeRefreshLayout.setRefreshing(false);

            Data data = ((PutGPoiRequest.PutPoiResult)result).data();

            if (POIsFragment.getPoisAdapter(poisFragment) != null && data != null)
            {
                List list = POIsFragment.getPoisAdapter(poisFragment).getPois();
                // this.data is the tapped item, while the local data shadows it and holds the
                // returned copy.
                int index = list.indexOf(this.data);

                if (index > -1)
                {
                    // Unlike PoisDetailPutCallback, the search data comes from the old item
                    // itself. Layout type 2 is set the same way.
                    data.setPhoto(this.data.photo()).setSearchData(this.data.searchData()).setLayoutType(2);
                    list.set(index, data);

                    PoiDataWrapper wrapper = this.data.poiDataWrapper();

                    if (wrapper != null)
                    {
                        wrapper.setData(data);
                    }

                    POIsFragment.getPoisAdapter(poisFragment).notifyItemChanged(index);
                }

                // Opens detail with the new Data even when index is -1 and the list was left
                // unchanged.
                context.startActivity(poisFragment.createDetailIntent(activity, data, null));
            }
        }
    }
}
