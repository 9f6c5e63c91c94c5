/*
 * Holds the body for fetching the POIs of one trip, with the member and trip kept alongside but
 * outside that body. For QUERY_POI_IN_TRIP, query loads the trip's POIs from local storage. It
 * converts each POI's location to latitude and longitude and back, then wraps the list in a
 * GetPoiInTripResult. GetPoiInTripResult.onSaveToDatabase later reads member() and trip() from
 * this request to decide what to store.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.delegate.OnQueryDBListener;

import java.util.List;

public class GetPoiInTripRequest implements OnQueryDBListener<GetPoiInTripResult>, Const {

    public static final int DEFAULT_LIMIT = 1000;

    /**
     * transient keeps the member and trip out of the serialized body. They are only reached
     * through member() and trip().
     */
    private transient Member mMember;
    private transient TripRequest mTrip;

    //--------------Body---------------

    String parseTripObjectId;
    String qrCodeId;
    String type;

    public GetPoiInTripRequest() {
    }

    public Member member() {
        return mMember;
    }

    public GetPoiInTripRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public GetPoiInTripRequest setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
        return this;
    }

    public GetPoiInTripRequest setType(String type) {
        this.type = type;
        return this;
    }

    public TripRequest trip() {
        return mTrip;
    }

    /**
     * A null trip leaves parseTripObjectId unset. The limit argument is not read.
     */
    public GetPoiInTripRequest(Member member, TripRequest trip, int limit) {
        this();
        mMember = member;
        mTrip = trip;
        if (trip != null) setParseTripObjectId(trip.objectId());
    }

    @Override
    public GetPoiInTripResult query(Context context, ReqCode reqCode) {
        GetPoiInTripResult getPoiInTripResult;

        switch (reqCode) {
            case QUERY_POI_IN_TRIP:
                TripRequest trip = mTrip;
                // Rows come from a POIInTripRequest built from the member and trip.
                List<POIInTripRequest> list = new POIInTripRequest(mMember, trip, 0, 0).query(context, reqCode).getResults();
                list = Tag.list(list);

                for (POIInTripRequest poi : list) {
                    // Each POI is converted in this order: location to latitude and longitude,
                    // then back to location.
                    poi.convertLocationToLatLng().convertLatLngToLocation();
                }
                getPoiInTripResult = new GetPoiInTripResult(list);
                break;

            // Other request codes give a result whose nested results is null.
            default:
                getPoiInTripResult = new GetPoiInTripResult();
                break;
        }

        return getPoiInTripResult;
    }
}
