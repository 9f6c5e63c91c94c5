/*
 * Adds a POI to a trip on the server, built either from a place detail result or from an existing
 * POIInTripRequest. Each constructor fixes the member, trip, wrapper and a five-slot detail array.
 * execute binds the request to the trip and the wrapper's day, can link it to the wrapper's POI,
 * and builds an AddPoiRequest. If the POI has an address or is an empty POI, its location is
 * reverse geocoded, and sendAddRequest then posts the add call. The created request, or null,
 * reaches the callback through onRequestApiResult.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.action;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddPoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;

public class CreatePoiInTripRequest implements RequestApi.Callback<Result> {

    private CreatePoiInTripCallback mCallback;
    private Context mContext;
    private DetailResult mDetailResult;
    private PoiInTripWrapper mWrapper;
    /**
     * Set through setAddToMiddle before execute. Being transient, it is left out of Java
     * serialization of this object.
     */
    private transient boolean mIsAddToMiddle;
    private Member mMember;
    private TripRequest mTripRequest;
    private POIInTripRequest mPoiInTripRequest;
    /**
     * Five slots in fixed order: phone, opening hours as JSON, website, international phone, and a
     * trailing string.
     */
    private String[] mPoiDetailCollections;
    private String addToCollections;
    private String mDataSource;

    public CreatePoiInTripRequest(Member member, TripRequest tripRequest, DetailResult result, PoiInTripWrapper wrapper)
    {
        mMember = member;
        mTripRequest = tripRequest;
        mDetailResult = result;
        mWrapper = wrapper;

        // Opening hours may be null, and that slot then stays null instead of holding JSON.
        OpeningHours hours = result.getOpening_hours();

        mPoiDetailCollections =
                new String[] {
                        mDetailResult.getFormatted_phone_number(),
                        hours==null ? null : mTripRequest.toJson(hours),
                        mDetailResult.getWebsite(),
                        mDetailResult.getInternational_phone_number(),
                        "0"
                };
    }

    public CreatePoiInTripRequest(Member member, TripRequest tripRequest, POIInTripRequest poiInTripRequest, PoiInTripWrapper poiInTripWrapper, String... details)
    {
        mMember = member;
        mTripRequest = tripRequest;
        mPoiInTripRequest = poiInTripRequest;
        mWrapper = poiInTripWrapper;

        // The varargs are optional: details[0] is the phone, details[1] the website, and details[2]
        // addToCollections.
        mPoiDetailCollections = new String[]
                {
                        details.length > 0 ? details[0] : null,
                        null,
                        details.length > 1 ? details[1] : null,
                        null,
                        addToCollections
                };

        addToCollections = details.length > 2 ? details[2] : "0";
    }

    public final boolean execute(Context context, CreatePoiInTripCallback callback) {

        mContext = context;
        mCallback = callback;

        boolean result = false;

        // Without a callback or wrapper, nothing is sent and execute returns false.
        if (mCallback != null && mWrapper != null) {
            int day = mWrapper.getDay();

            // The detail-result constructor leaves this null, so a new request is made. A supplied
            // request is instead rebound to this trip and to the wrapper's day as a string, for
            // example day 2 gives "2".
            if (mPoiInTripRequest == null) {
                mPoiInTripRequest = new POIInTripRequest(mMember, mDetailResult, mTripRequest.objectId(), String.valueOf(day));
            } else {
                mPoiInTripRequest.setParseTripObjectId(mTripRequest.objectId()).setDaySequence(String.valueOf(day));
            }

            // When adding to the middle, the object id of the wrapper's own POI is stored on the
            // new request through setPoiId.
            if (mIsAddToMiddle) {
                POIInTripRequest afterPoi = mWrapper.getPoiInTripRequest();
                mPoiInTripRequest.setPoiId(afterPoi.getObjectId());
            }

            AddPoiRequest addPoiRequest = new AddPoiRequest(mMember, mTripRequest, mPoiInTripRequest, mDetailResult).setAddToCollections(addToCollections);

            String address = addPoiRequest.getAddress();
            boolean haveAddress = !TextUtils.isEmpty(address);

            // A non-empty POI with no address goes straight to onRequestApiResult with a null
            // result. The callback then gets a null request, and execute returns false.
            if (!haveAddress && !mPoiInTripRequest.isEmptyPoi()) {
                onRequestApiResult(mContext, ReqCode.PUT_POI_INTO_TRIP, null);
            } else {
                GeoPoint poiInTripRequestPoint = mPoiInTripRequest.location();
                // A single latitude/longitude pair, given as the only row of the array
                // geocodeAsync expects.
                float[][] position = {{poiInTripRequestPoint.getLat(), poiInTripRequestPoint.getLng()}};

                // execute returns what geocodeAsync returns; the add request itself is sent later,
                // from the geocode callback.
                result = Util.geocodeAsync(context, position, (geocodeContext, addresses) -> sendAddRequest(this, addPoiRequest, addresses));
            }
        }

        return result;
    }

    public static void sendAddRequest(CreatePoiInTripRequest createPoiInTripRequest, AddPoiRequest addPoiRequest, String[] address)
    {
        // The transportation type is filterKR's result for the geocoded addresses and the POI,
        // stored as a string.
        addPoiRequest.setTransportationType(String.valueOf(addPoiRequest.filterKR(address, createPoiInTripRequest.mPoiInTripRequest)));

        RequestApi apiService = new RequestApi<>(createPoiInTripRequest.mContext, AddPoiRequest.API_ADD, AddPoiRequest.class, createPoiInTripRequest);
        apiService.assignRequestForm(addPoiRequest);
        apiService.loadForReqCode(ReqCode.PUT_POI_INTO_TRIP);
    }

    public final void setAddToMiddle(boolean addToMiddle) {
        mIsAddToMiddle = addToMiddle;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (reqCode) {
            case PUT_POI_INTO_TRIP:
                POIInTripRequest request = null;

                // request stays null for a missing, failed or non-AddPoiRequest result, and the
                // callback is still called. Other request codes are ignored.
                if (result instanceof AddPoiRequest && result.isOK()) {
                    AddPoiRequest apiResult = (AddPoiRequest) result;

                    request = apiResult.result().poi();
                }

                mCallback.onPoiCreated(mContext, mWrapper, request);
                break;
        }
    }

    public interface CreatePoiInTripCallback {
        void onPoiCreated(Context context, PoiInTripWrapper wrapper, POIInTripRequest request);
    }

}
