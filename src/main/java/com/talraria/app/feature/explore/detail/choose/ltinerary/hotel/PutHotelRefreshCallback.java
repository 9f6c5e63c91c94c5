/*
 * Serves the activity in two roles: as swipe-refresh listener it reruns the POI query, and as
 * RequestApi make-up hook it files each POI reply into day buckets.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class PutHotelRefreshCallback implements OnRefreshListener, RequestApi.MakeUpCallback
{
    public final PutHotelIntoTripActivity activity;

    public PutHotelRefreshCallback(PutHotelIntoTripActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PutHotelIntoTripActivity.onRefreshRequested(activity);
    }

    @Override
    public Result makeUp(Context context, ReqCode resCode, Result result) {
        PutHotelIntoTripActivity.handleCompactPois(activity, result);
        // The result is passed on unchanged after filing.
        return result;
    }
}
