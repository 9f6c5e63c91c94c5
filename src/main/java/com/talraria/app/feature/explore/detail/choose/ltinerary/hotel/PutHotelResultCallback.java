/*
 * Routes each RequestApi reply to the activity handler picked by the type code given at
 * construction: 0 for adding a day, 1 for saving the hotel, and any other value, 2 as used by the
 * POI query, for handleTripResult.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class PutHotelResultCallback implements RequestApi.Callback {
    public final int requestType;
    public final PutHotelIntoTripActivity activity;

    public PutHotelResultCallback(PutHotelIntoTripActivity activity, int requestType)
    {
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode resCode, Result result) {
        switch (requestType)
        {
            case 0: PutHotelIntoTripActivity.handleOneMoreDayResult(activity, result); break;
            case 1: PutHotelIntoTripActivity.handlePutHotelsResult(activity, result); break;
            // Only this branch passes the Context on, which the day adapter needs.
            default: PutHotelIntoTripActivity.handleTripResult(activity, context, result); break;
        }
    }
}
