/*
 * Sends one trip update to the server and reports the outcome through a callback. request stores
 * the callback and, only when both it and the trip are non-null, builds a RequestApi for the
 * update endpoint with an UpdateTripRequest form and loads it under UPDATE_MY_TRIP_DURATION. The
 * reply comes back in onRequestApiResult, which hands the caller either the trip or null.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.UpdateTripRequest;
import com.talraria.core.Result;

public class UpdateTripService implements RequestApi.Callback<Result>
{
    private TripRequest mTripRequest;
    private UpdateTripRequestCallback mCallback;

    public UpdateTripService(TripRequest tripRequest)
    {
        mTripRequest = tripRequest;
    }

    public final void request(Context context, UpdateTripRequestCallback callback)
    {
        mCallback = callback;
        // If the callback or trip is null, nothing is sent and no result is ever delivered.
        if (mCallback != null && mTripRequest != null)
        {
            RequestApi request = new RequestApi(context, TripRequest.API_UPDATE, UpdateTripRequest.class, this);
            request.assignRequestForm(new UpdateTripRequest(mTripRequest));
            request.loadForReqCode(ReqCode.UPDATE_MY_TRIP_DURATION);
        }
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result getResult)
    {
        switch (reqCode)
        {
            case UPDATE_MY_TRIP_DURATION :
                // Success means a non-null result whose isOK is true; the caller then receives the
                // same TripRequest object given to the constructor.
                mCallback.onUpdated(getResult != null && getResult.isOK() ? mTripRequest : null);
                break;
            default: break;
        }
    }

    public interface UpdateTripRequestCallback
    {
        public void onUpdated(TripRequest request);
    }
}
