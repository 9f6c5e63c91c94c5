/*
 * Copies one POI of a trip on the server and adds the copy to the local list after it. duplicate
 * derives a new sequence index from the original and the next POI wrapper, sends a CopyPoiRequest
 * with that index, and keeps the index for the reply. onRequestApiResult asks PoiInTripRequestMgr
 * for a local copy and wraps it with that index and the server id. It also clears the original's
 * route data and passes the new wrapper, or null, to the callback.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.CopyPoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.math.BigDecimal;

public class DuplicatePoiWrapper implements RequestApi.Callback<Result> {
    private CopyPoiWrapperCallback mCallback;
    private PoiInTripWrapper mPoiWrapper;
    /**
     * Set in duplicate and reused in onRequestApiResult, so the local copy gets the same index
     * that was sent to the server.
     */
    private BigDecimal mPoiSequenceIndex;
    private POIInTripRequest mRequestPoi;

    public DuplicatePoiWrapper(PoiInTripWrapper poiInTripWrapper) {
        mPoiWrapper = poiInTripWrapper;
    }

    public final void duplicate(TripPlansEditActivity context, Member memberVo, TripRequest requestVo, CopyPoiWrapperCallback callback) {
        // Nothing is sent if the wrapper, member, trip or callback is null. duplicate returns
        // nothing, so the callback is then never called.
        boolean result = mPoiWrapper != null && memberVo != null && requestVo != null;

        if (result)
        {
            mCallback = callback;

            result = mCallback != null;

            if (result) {
                POIInTripRequest poiInTripRequest = mPoiWrapper.getPoiInTripRequest();

                mPoiSequenceIndex = poiInTripRequest.getPoiSequenceBigIndex();

                PoiInTripWrapper nextWrapper = mPoiWrapper.getNextWrapper();

                // skip forward to the next poi or the end of the list
                while (nextWrapper != null && !nextWrapper.isPoi())
                {
                    nextWrapper = nextWrapper.getNextWrapper();
                }

                if (nextWrapper != null) {
                    // The MathContext overload of divide rounds a non-terminating quotient instead
                    // of throwing ArithmeticException.
                    mPoiSequenceIndex = mPoiSequenceIndex.add(nextWrapper.getPoiInTripRequest().getPoiSequenceBigIndex()).divide(POIInTripRequest._2, POIInTripRequest.MAX_CONTEXT);
                } else {
                    mPoiSequenceIndex = mPoiSequenceIndex.add(POIInTripRequest._1);
                }

                mRequestPoi = ((POIInTripRequest) Util.copyViaParcel(poiInTripRequest)).setPoiSequenceIndex(mPoiSequenceIndex);

                RequestApi apiService = new RequestApi<>(context, CopyPoiRequest.API, CopyPoiRequest.CopyPoiResult.class, this);
                apiService.assignRequestForm(new CopyPoiRequest(memberVo, requestVo, mRequestPoi));
                // The reply is parsed as CopyPoiResult and handled under PUT_POI_INTO_TRIP, the
                // same request code the add flow uses.
                apiService.loadForReqCode(ReqCode.PUT_POI_INTO_TRIP);
            }
        }
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        PoiInTripWrapper wrapper = null;

        switch (reqCode) {
            case PUT_POI_INTO_TRIP:
                if (result instanceof CopyPoiRequest.CopyPoiResult) {
                    // The outer result holds the payload in results(); a null payload leaves
                    // wrapper null.
                    CopyPoiRequest.CopyPoiResult copyResult = ((CopyPoiRequest.CopyPoiResult) result).results();

                    if (copyResult != null) {
                        String type;
                        POIInTripRequest inTripRequest = mPoiWrapper.getPoiInTripRequest();
                        // If replaceWithCopy returns null, no wrapper is built and the callback
                        // receives null.
                        POIInTripRequest copy = PoiInTripRequestMgr.getInstance().replaceWithCopy(inTripRequest);
                        if (copy != null) {
                            // An empty original gives the copy the ContentEmpty type; otherwise it
                            // gets Content.
                            type = inTripRequest.isEmptyPoi() ? "ContentEmpty" : "Content";

                            wrapper = new PoiInTripWrapper(copy.setPoiSequenceIndex(mPoiSequenceIndex).setObjectId(copyResult.id()));
                            wrapper.setType(type);

                            // Once the copy is added, the original's route id, overview polyline
                            // and cached polyline data are cleared and its transportation time set
                            // to -1.
                            inTripRequest.setParseRouteObjectId(null).setTransportationTime(String.valueOf(-1)).setOverviewPolyline(null);

                            mPoiWrapper.polyline = null;
                            mPoiWrapper.polylineData = null;
                        }
                    }
                }

                break;
        }

        // The callback runs for any request code and gets null whenever no copy wrapper was built.
        if (mCallback!=null)
        {
            mCallback.onPoiCopied(context, wrapper);
        }
    }

    public interface CopyPoiWrapperCallback {
        void onPoiCopied(Context context, PoiInTripWrapper wrapper);
    }

}
