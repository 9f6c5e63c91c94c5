/*
 * Replaces the POI held by one trip wrapper with a place taken from a detail result, through a
 * server request. replacePoi rebuilds the wrapper's POIInTripRequest from the detail result for
 * the wrapper's day, keeping the old object id. If the rebuilt request has an address or the POI
 * is empty, the location is geocoded asynchronously and the replace request is sent from the
 * geocode callback. Otherwise the server is skipped and a null result is handled directly. The
 * result handler marks the wrapper as Content and passes it to the callback with the server's POI,
 * or with null on failure.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReplacePoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;

public class ReplacePoi implements RequestApi.Callback<Result> {

    public interface ReplacePoiInTripCallback {
        void onPoiReplaced(Context context, PoiInTripWrapper wrapper, POIInTripRequest poiFromServer);
    }

    private Context mContext;
    private Member mMember;
    private TripRequest mTripRequest;
    private POIInTripRequest mPoiInTripRequest;
    private DetailResult mDetailResult;
    private PoiInTripWrapper mWrapper;
    private ReplacePoiInTripCallback mCallback;

    public ReplacePoi(Member member, TripRequest tripRequest, DetailResult detailResult, PoiInTripWrapper wrapper) {
        mMember = member;
        mTripRequest = tripRequest;
        mDetailResult = detailResult;
        mWrapper = wrapper;

        // The old request is read here so that its object id survives the rebuild in replacePoi.
        mPoiInTripRequest = wrapper.getPoiInTripRequest();
    }

    public static void sendReplaceRequest(final ReplacePoi replacePoi, final ReplacePoiRequest requestForm, String[] transferArray){
        // filterKR derives a type from the geocoded array and the POI, and that type is sent as
        // the transportation type string.
        int type = requestForm.filterKR(transferArray, replacePoi.mPoiInTripRequest);
        requestForm.setTransportationType(String.valueOf(type));

        {
            // This uses mContext, which replacePoi sets, so it only works after replacePoi has
            // run.
            RequestApi<ReplacePoiRequest> requestApi = new RequestApi(replacePoi.mContext, ReplacePoiRequest.API, ReplacePoiRequest.class, replacePoi);
            requestApi.assignRequestForm(requestForm);
            requestApi.loadForReqCode(ReqCode.REPLACE_POI);
        }
    }

    public final void replacePoi(TripPlansEditActivity context, ReplacePoiInTripCallback callback) {

        mContext = context;
        mCallback = callback;

        // Without a callback, wrapper or detail result, nothing is sent and no callback fires.
        boolean send = null != mCallback;
        send = send && null != mWrapper && null != mDetailResult;

        if (send) {
            int day = mWrapper.getDay();
            mPoiInTripRequest = new POIInTripRequest(mMember, mDetailResult, mTripRequest.objectId(), String.valueOf(day))
                    .setObjectId(mPoiInTripRequest.getObjectId());
            ReplacePoiRequest requestForm = new ReplacePoiRequest(mPoiInTripRequest);

            // The request is sent when it has an address or the POI is empty. A non-empty POI with
            // an empty address goes straight to the result handler.
            send = !TextUtils.isEmpty(requestForm.getAddress());
            send = send || mPoiInTripRequest.isEmptyPoi();

            if (send) {

                // reverse geocode the location before sending the request
                GeoPoint geoPoint = mPoiInTripRequest.location();
                // The send waits for the geocode callback, whose transfer array supplies the input
                // for the transportation type.
                Util.geocodeAsync(context,new float[][]{{geoPoint.getLat(),geoPoint.getLng()}},(geocodeContext, transferArray) -> sendReplaceRequest(this, requestForm, transferArray));
            } else {
                // Reusing the result handler with a null result still marks the wrapper and
                // reports null.
                onRequestApiResult(mContext, ReqCode.REPLACE_POI, null);
            }
        }
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (reqCode){
            case REPLACE_POI:{

                // A failed response, or one of another class, yields a null POI for the callback.
                ReplacePoiRequest replacePoiRequest = result instanceof ReplacePoiRequest && result.isOK() ? (ReplacePoiRequest) result : null;
                POIInTripRequest poiFromServer = null == replacePoiRequest ? null : replacePoiRequest.result().poi();
                // The wrapper becomes Content whether or not the server returned a POI.
                mWrapper.setType("Content");
                mCallback.onPoiReplaced(mContext, mWrapper, poiFromServer);
            }
        }
    }
}
