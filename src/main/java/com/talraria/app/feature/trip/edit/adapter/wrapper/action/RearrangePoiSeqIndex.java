/*
 * Asks the server to rearrange the whole trip's POI sequence and turns the response into a trip
 * POI result for the caller. rearrange stores the caller's request code and both callbacks,
 * refreshes the edit token, sends the request with the chosen flag, and logs which flag was used.
 * When the response arrives, its POI list is wrapped in a GetPoiInTripResult and filled with
 * trip-level fields from the stored TripRequest. That result goes through the make-up callback,
 * and the outcome reaches the request callback under the caller's code rather than the internal
 * ARRANGE code.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import logging.AppLogger;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.api.GetTripPoiByDay;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.request.cloud.RearrangePoiSequenceIndexRequest;
import com.talraria.core.Result;

import java.util.List;

public class RearrangePoiSeqIndex implements RequestApi.Callback<com.talraria.core.Result> {

    /**
     * Converts the wrapped POI list into the result the caller receives.
     */
    private RequestApi.MakeUpCallback<com.talraria.core.Result> mMakeupCallback;
    private RequestApi.Callback<com.talraria.core.Result> mRequestCallback;
    private com.talraria.app.request.TripRequest mTripRequest;
    /**
     * The caller's code, reported back in place of ARRANGE_POI_IN_TRIP_SEQUENCE.
     */
    private ReqCode mReqCode;

    public RearrangePoiSeqIndex(com.talraria.app.request.TripRequest tripRequest) {
        mTripRequest = tripRequest;
    }

    public final void rearrange(Context context, Member member1, @RearrangeFlag String rearrangeFlag, ReqCode reqCode, RequestApi.Callback<com.talraria.core.Result> callback, RequestApi.MakeUpCallback<com.talraria.core.Result> makeUpCallback){
        // The code and callbacks are stored before the null check, so they replace earlier ones
        // even when no request is sent.
        mReqCode = reqCode;
        mRequestCallback = callback;
        mMakeupCallback = makeUpCallback;

        // A missing member or trip sends nothing, and neither callback is ever called.
        if(null == member1||null == mTripRequest){ return; }

        FilterMyTripRequest.getInstance().refreshEditToken();

        RequestApi<RearrangePoiSequenceIndexRequest> requestApi = new RequestApi(context
                , RearrangePoiSequenceIndexRequest.API
                , RearrangePoiSequenceIndexRequest.class
                , this);
        com.talraria.app.request.cloud.RearrangePoiSequenceIndexRequest requestForm = new com.talraria.app.request.cloud.RearrangePoiSequenceIndexRequest(member1, mTripRequest, rearrangeFlag);
        requestApi.assignRequestForm(requestForm);
        requestApi.loadForReqCode(ReqCode.ARRANGE_POI_IN_TRIP_SEQUENCE);

        // Any flag other than REARRANGE_SEQUENCE_ONLY, including NONE, is logged as
        // SEQUENCE_AND_ERASE_ALL_ROUTES.
        AppLogger.getInstance().logEvent(RearrangeFlag.REARRANGE_SEQUENCE_ONLY.equals(rearrangeFlag)?"REARRANGE_SEQUENCE_ONLY":"SEQUENCE_AND_ERASE_ALL_ROUTES");
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, com.talraria.core.Result result) {
        switch (reqCode){
            case ARRANGE_POI_IN_TRIP_SEQUENCE:{
                // If either callback is missing, the response is dropped without notice.
                if(null!= mMakeupCallback&&null!=mRequestCallback) {

                    GetPoiInTripResult pois = null;
                    Result makeUpResult = null;

                    // The response is expected to be the request form itself, and getResult holds
                    // the server payload.
                    RearrangePoiSequenceIndexRequest requestForm = result instanceof RearrangePoiSequenceIndexRequest ? ((RearrangePoiSequenceIndexRequest) result) : null;
                    if(null!=requestForm){

                        RearrangePoiSequenceIndexRequest innerResult = requestForm.getResult();
                        List<POIInTripRequest> array = null != innerResult ? innerResult.pois() : null;
                        if(null != array){
                            pois = new GetPoiInTripResult(array);
                            // Trip-level fields are copied from the stored trip onto the results,
                            // because the rearrange response supplies only the POI list.
                            if(null!= mTripRequest) {
                                (pois.results())
                                        .setActionButtons(mTripRequest.actionButtons())
                                        .setUserId(mTripRequest.userId())
                                        .setParseOwnerObjectId(mTripRequest.parseOwnerObjectId())
                                        .setTripName(mTripRequest.tripName())
                                        .setPublicStatus(mTripRequest.publicStatus())
                                        .setCoverNumber(mTripRequest.getCoverNumber())
                                        .setCustomTripCover(mTripRequest.customTripCover())
                                        .setDayCount(mTripRequest.dayCount())
                                        .setStartDate(String.valueOf(mTripRequest.startDate()))
                                        .setUrl(mTripRequest.url());
                            }

                            // The make-up callback sees the caller's request code, not the
                            // internal one.
                            makeUpResult = mMakeupCallback.makeUp(context, mReqCode, pois);
                        }
                    }

                    // When the response, its inner result or its POI list is missing, makeUpResult
                    // stays null and the caller still receives that null.
                    mRequestCallback.onRequestApiResult(context, mReqCode, makeUpResult);
                }
            }
        }
    }

    /**
     * The string values accepted for the rearrange flag. They go to the request form and choose
     * the logged event name.
     */
    public @interface RearrangeFlag {
        String NONE = "-1";
        String REARRANGE_SEQUENCE_ONLY = "1";
        String SEQUENCE_AND_ERASE_ALL_ROUTES = "0";
    }

}
