/*
 * Sends a request to move one POI in the trip to a new sequence position and tracks it on the
 * target wrapper. reindexPoi needs a target wrapper that is not already marked as updating. Only a
 * Content, ContentProduct or ContentEmpty target makes it build and fire the request and set the
 * wrapper's update flag. The callback hears right away whether the call was accepted. When the
 * server answers, the source POI's overview polyline is cleared, the flag is reset, and the
 * callback hears again with false. setCallback must run before reindexPoi for the first
 * notification to reach anyone.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.RePoiSequenceIndexRequest;
import com.talraria.core.Result;

import java.math.BigDecimal;

public class RePoiSeqIndex implements RequestApi.Callback<Result> {

    public interface PoiReindexCallback {
        void onPoiReindex(Context context, boolean success, RePoiSeqIndex.PoiReindexCallback callback);

        void onPoiReindexCancelled();
    }

    /**
     * The wrapper being moved. It is set on every reindexPoi call and read again when the server
     * answers.
     */
    private PoiInTripWrapper mFromPoiInTripWrapper;
    /**
     * The destination wrapper, fixed at construction. Its update flag marks a request in flight.
     */
    private PoiInTripWrapper mToPoiInTripWrapper;
    private PoiReindexCallback mCallback;
    /**
     * The source's day as computed against the target. This is the day value placed in the request
     * form.
     */
    private int mFromDay;
    private int mToDay;

    public final void setCallback(PoiReindexCallback callback) {
        mCallback = callback;
    }

    public RePoiSeqIndex(PoiInTripWrapper toWrapper) {
        mToPoiInTripWrapper = toWrapper;
    }

    public final boolean reindexPoi(Context context, Member member, TripRequest trip,
                                    PoiInTripWrapper fromPoiInTripWrapper,
                                    BigDecimal defaultTimeUsage) {

        mFromPoiInTripWrapper = fromPoiInTripWrapper;

        boolean sent = true;

        // Without a target nothing can be sent, so the result is false and no request is built.
        sent = null != mToPoiInTripWrapper;

        if (sent) {
            POIInTripRequest poiInTripRequest = mToPoiInTripWrapper.getPoiInTripRequest();
            // A target already flagged is refused, so a second request for it cannot start until
            // onRequestApiResult clears the flag.
            sent = !mToPoiInTripWrapper.isUpdatePoiSeqIndex();

            if (sent) {
                // For any other type no request goes out, and sent keeps the value from the flag
                // check.
                switch (mToPoiInTripWrapper.getType()) {
                    case "Content":
                    case "ContentProduct":
                    case "ContentEmpty": {
                        // getDisplayDay is given the target wrapper as its reference. The request
                        // carries this day, not mToDay.
                        mFromDay = mFromPoiInTripWrapper.getDisplayDay(context, mToPoiInTripWrapper);
                        mToDay = mToPoiInTripWrapper.getDay();

                        RequestApi<com.talraria.app.request.cloud.RePoiSequenceIndexRequest> requestApi = new RequestApi(context
                                , com.talraria.app.request.cloud.RePoiSequenceIndexRequest.API
                                , com.talraria.app.request.cloud.RePoiSequenceIndexRequest.class
                                , this);
                        com.talraria.app.request.cloud.RePoiSequenceIndexRequest requestForm = new com.talraria.app.request.cloud.RePoiSequenceIndexRequest(
                                member, trip, poiInTripRequest, mFromDay, defaultTimeUsage);
                        requestApi.assignRequestForm(requestForm);
                        requestApi.loadForReqCode(ReqCode.UPDATE_POI_IN_TRIP_SEQUENCE_INDEX);
                        // Later calls for this target now return false until the server result
                        // resets the flag.
                        mToPoiInTripWrapper.setUpdatePoiSeqIndex(true);
                    }
                }
            }
        }

        if (null != mCallback) {
            // The callback passes itself as the third argument, so the receiver can use it in any
            // follow-up reindex.
            mCallback.onPoiReindex(context, sent, mCallback);
        }

        return sent;
    }


    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (reqCode) {

            case UPDATE_POI_IN_TRIP_SEQUENCE_INDEX: {

                /*
                 * set polyline to null
                 */
                POIInTripRequest poiInTripRequestFromWrapper = null == mFromPoiInTripWrapper ? null : mFromPoiInTripWrapper.getPoiInTripRequest();
                // The source POI's polyline is cleared on every response for this code, whatever
                // the result says.
                if (null != poiInTripRequestFromWrapper) {
                    poiInTripRequestFromWrapper.setOverviewPolyline(null);
                }

                /**
                 * clear updatePoiSeqIndex flag
                 */
                PoiInTripWrapper toPoiInTripWrapper = this.mToPoiInTripWrapper;
                if (null != toPoiInTripWrapper) {
                    toPoiInTripWrapper.setUpdatePoiSeqIndex(false);
                }
                PoiReindexCallback callback = this.mCallback;
                if (null != callback) {
                    // The second notification always reports false, even when the server call
                    // succeeded.
                    callback.onPoiReindex(context, false, callback);
                }
            }
        }
    }
}
