/*
 * Request callback that keeps the SpotDetailWrapper a discover-layout request was made for. It
 * returns that wrapper, with the result, to the activity's onDiscoverLayoutLoaded, so the activity
 * can tell which row the response belongs to.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.core.Result;

public final class SpotDetailResultCallback implements RequestApi.Callback {
    public final NewSpotDetailActivity activity;
    public final SpotDetailWrapper wrapper;

    public SpotDetailResultCallback(NewSpotDetailActivity activity, SpotDetailWrapper wrapper) {
        super();
        this.activity = activity;
        this.wrapper  = wrapper;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        NewSpotDetailActivity.onDiscoverLayoutLoaded(activity, wrapper, result);
    }
}
