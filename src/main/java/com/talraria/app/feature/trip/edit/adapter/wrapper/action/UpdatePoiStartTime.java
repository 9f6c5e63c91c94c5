/*
 * Updates the trip's start time at a given POI order on the server and reports success through a
 * callback. In demo mode it reports success at once and sends nothing. Otherwise it needs a
 * signed-in member and a current trip, sends the order and the new time, and reports the result's
 * OK state when the response arrives. The return value tells only whether the call went ahead.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.TripStartTimeRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Console;
import com.talraria.core.Result;

public class UpdatePoiStartTime implements RequestApi.Callback<Result> {

    public interface UpdateStartTimeCallback {
        void onStartTimeUpdated(boolean updated);
    }

    Context mContext;
    long mModifyStatTime;

    UpdateStartTimeCallback mCallback;

    public final boolean updateStartTime(FragmentActivity activity, int poiOrder,long modifyStatTime, TripTimePicker callback){

        boolean sent = true;

        mContext = activity;
        mModifyStatTime = modifyStatTime;
        // The TripTimePicker is stored as the callback, so the picker is the object notified of
        // the outcome.
        mCallback = callback;

        if(Console.INSTANCE.isDemo()){
            // Demo mode returns true with no request made.
            mCallback.onStartTimeUpdated(true);
        }else{
            ReqCode reqCode = ReqCode.UPDATE_A_TRIP_START_TIME;
            TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
            // Without a member or a current trip this returns false, and the callback is never
            // called.
            sent = sent&&null!=AccountUtil.getInstance().getMember()&&null!=tripRequest;
            if(sent) {
                RequestApi<TripStartTimeRequest> requestApi = new RequestApi(mContext
                        , POIInTripRequest.API_START_TIME
                        , TripStartTimeRequest.class
                        , this);
                TripStartTimeRequest requestForm = new TripStartTimeRequest(poiOrder, mModifyStatTime);
                requestApi.assignRequestForm(requestForm);
                requestApi.loadForReqCode(reqCode);
            }
        }

        return sent;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case UPDATE_A_TRIP_START_TIME: {

                // A null result counts as failure, and otherwise the result's OK state decides.
                boolean success = null != result;

                if (success) {
                    success = result.isOK();
                }

                mCallback.onStartTimeUpdated(success);
            }
        }
    }
}
