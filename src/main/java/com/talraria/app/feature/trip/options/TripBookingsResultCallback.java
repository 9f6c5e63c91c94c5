/*
 * Forwards an orders API response to the static TripBookingsActivity.handleOrdersResult, passing
 * the activity it was built with and the context the request layer supplies.
 */
package com.talraria.app.feature.trip.options;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class TripBookingsResultCallback implements RequestApi.Callback {

    public final TripBookingsActivity activity;

    public TripBookingsResultCallback(TripBookingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        TripBookingsActivity.handleOrdersResult(activity, context, result);
    }
}
