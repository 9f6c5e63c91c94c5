/*
 * Sends the stay time of one POI in a trip to the server and reports the outcome through an
 * optional callback. In demo mode it reports success at once, sends nothing, and returns false.
 * Otherwise it sends a request built from a parcel copy of the stored POI request and returns
 * true. When the response arrives, success requires a non-null result that is OK.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.TripStayTimeRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

public class UpdatePoiStayTime implements RequestApi.Callback<Result> {

    public interface UpdatePoiStayTimeCallback {
        void onStayTimeUpdated(boolean updated);
    }

    POIInTripRequest mPoiInTripRequest;
    UpdatePoiStayTimeCallback mCallback;

    public UpdatePoiStayTime(POIInTripRequest poiInTripRequest) {
        mPoiInTripRequest = poiInTripRequest;
    }

    public final boolean updateStayTime(FragmentActivity activity, UpdatePoiStayTimeCallback callback) {

        boolean sent = true;
        boolean demo = Console.INSTANCE.isDemo();

        // The return value is false in demo mode even though the callback reports success there.
        sent = sent && !demo;

        mCallback = callback;

        if (demo) {
            if (null != mCallback) {
                mCallback.onStayTimeUpdated(true);
            }
        } else {
            // The request form is built from the result of copyViaParcel, not from the stored
            // request object.
            POIInTripRequest poiInTripRequestNew = (POIInTripRequest) Util.copyViaParcel(mPoiInTripRequest);
            RequestApi<TripStayTimeRequest> requestApi = new RequestApi(activity
                    , POIInTripRequest.API_STAY_TIME
                    , TripStayTimeRequest.class
                    , this);
            TripStayTimeRequest requestForm = new TripStayTimeRequest(poiInTripRequestNew);
            requestApi.assignRequestForm(requestForm);
            requestApi.loadForReqCode(ReqCode.UPDATE_POI_IN_TRIP_STAY_TIME);
        }

        return sent;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (reqCode) {
            case UPDATE_POI_IN_TRIP_STAY_TIME: {

                // A null or non-OK result is reported as failure, and without a callback the
                // outcome is dropped.
                boolean success = result != null && result.isOK();

                if (null != mCallback) {
                    mCallback.onStayTimeUpdated(success);
                }
            }
        }
    }
}
