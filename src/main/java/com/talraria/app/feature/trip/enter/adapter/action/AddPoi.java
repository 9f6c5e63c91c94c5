/*
 * Adds a point of interest to a trip day in steps. start builds an AddPoiRequest and either
 * reports at once or hands the POI's coordinates to Util.geocodeAsync with a dispatcher holding
 * this object and the request. sendAddPoiRequest fills the transport type and routing flag and
 * posts the request. onRequestApiResult copies the server's object id and sequence index onto the
 * POI and reports it, or reports null.
 */
package com.talraria.app.feature.trip.enter.adapter.action;

import app.callbacks.CallbackDispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoDayOfTripActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddPoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;

public class AddPoi implements RequestApi.Callback<Result>
{
    private Context mContext;
    private AddPoiCallback mCallback;
    private TripRequest mTripRequest;
    private POIInTripRequest mPoiInTripRequest;
    private DetailResult mDetailResult;
    private Member mMember;
    private boolean delegateRouting;

    public AddPoi(Member member, TripRequest request, POIInTripRequest poiInTripRequest, DetailResult detailResult)
    {
        mMember = member;
        mTripRequest = request;
        mPoiInTripRequest = poiInTripRequest;
        mDetailResult = detailResult;
    }

    public final boolean start(PutPOIIntoDayOfTripActivity context, PutPOIIntoDayOfTripActivity callback)
    {
        mCallback = callback;

        // Without a member the call returns false and never reports to the callback.
        if (mMember == null)
            return false;

        mContext = context;

        final AddPoiRequest request = new AddPoiRequest(mMember, mTripRequest,
                mPoiInTripRequest, mDetailResult);

        // An empty address skips the network: the callback gets null at once and start returns
        // false.
        if (TextUtils.isEmpty(request.getAddress()))
        {
            onRequestApiResult(mContext, ReqCode.PUT_POI_INTO_TRIP, null);
        }
        else
        {
            final GeoPoint geoPoint = mPoiInTripRequest.location();
            final float lat = geoPoint.getLat();
            final float lng = geoPoint.getLng();
            final float[][] latLng = new float[][]{{lat, lng}};
            // Only this branch can return true, and only as far as geocodeAsync reports it.
            return Util.geocodeAsync(context, latLng, new CallbackDispatcher(19, this, request));
        }
        return false;
    }

    public final void enableDelegateRouting()
    {
        // Must be called before sendAddPoiRequest runs, since that is where the flag is copied
        // onto the request.
        delegateRouting = true;
    }

    public static void sendAddPoiRequest(AddPoi addPoi, AddPoiRequest addPoiRequest, String[] formArray)
    {
        // The transport type is the string form of filterKR's result over the given form strings
        // and this POI.
        addPoiRequest.setTransportationType(String.valueOf(addPoiRequest.filterKR(formArray, addPoi.mPoiInTripRequest)))
                .setDelegateRouting(addPoi.delegateRouting);

        final RequestApi requestApi = new RequestApi<>(addPoi.mContext, AddPoiRequest.API_ADD, AddPoiRequest.class, addPoi);
        requestApi.assignRequestForm(addPoiRequest);
        requestApi.loadForReqCode(ReqCode.PUT_POI_INTO_TRIP);
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        switch (reqCode)
        {
            case PUT_POI_INTO_TRIP:
            {
                POIInTripRequest request = null;
                // A null result, a non-OK result or a missing payload all end in onPoiAdded(null);
                // on success the POI with its new id and sequence index is passed on.
                if(result != null && result.isOK())
                {
                    final AddPoiRequest addPoiRequest = (AddPoiRequest) result;
                    final AddPoiRequest.AddPoiResult addPoiResult = addPoiRequest.result();

                    if(addPoiResult != null)
                    {
                        request = mPoiInTripRequest
                                .setObjectId(addPoiResult.getObjectId())
                                .setPoiSequenceIndex(addPoiResult.getPoiSequenceIndex());
                    }
                }

                mCallback.onPoiAdded(request);
            }
        }
    }

    public interface AddPoiCallback
    {
        void onPoiAdded(POIInTripRequest result);
    }
}
