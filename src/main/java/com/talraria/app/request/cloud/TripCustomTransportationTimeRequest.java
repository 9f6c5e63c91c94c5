/*
 * Sends a custom travel time that the user set for one POI in a trip, then stores the change
 * locally. The constructor copies the ids, token, time and flag as text from the member, trip and
 * POI. For UPDATE_POI_IN_TRIP_CUSTOM_TIME, onSaveToDatabase saves that POI and, when a reply is
 * present, records a new trip version.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class TripCustomTransportationTimeRequest extends Result implements SaveToDatabaseService {

    /**
     * The server's reply has the same type as the request; only its updatedAt is read.
     */
    TripCustomTransportationTimeRequest results;

    String updatedAt;

    private String parseTripObjectId, parseMemberObjectId, parsePoiObjectId, customizeTransportationTime, customizeTransportationTimeFlag, token;

    /**
     * The transient fields are kept for use after the call and are not sent.
     */
    private transient POIInTripRequest mPoiInTripRequest;

    private transient Member mMember;

    private transient TripRequest mTripRequest;

    /**
     * The member, trip and POI must all be non-null, because each one is read at once.
     */
    public TripCustomTransportationTimeRequest(Member member, TripRequest tripRequest, POIInTripRequest poiInTripRequest) {
        mMember = member;
        mTripRequest = tripRequest;
        mPoiInTripRequest = poiInTripRequest;

        parseMemberObjectId = member.getObjectId();
        token = mMember.getToken();
        parseTripObjectId = tripRequest.objectId();
        parsePoiObjectId = mPoiInTripRequest.getObjectId();
        // The time and flag are turned into text through String.valueOf.
        customizeTransportationTime = String.valueOf(mPoiInTripRequest.getCustomizeTransportationTime());
        customizeTransportationTimeFlag = String.valueOf(mPoiInTripRequest.getCustomizeTransportationTimeFlag());
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:

                if (result instanceof TripCustomTransportationTimeRequest) {
                    TripCustomTransportationTimeRequest request = (TripCustomTransportationTimeRequest) result;
                    // The saved POI is the one held by the request passed in. A version is
                    // recorded only when this object's results is set, using the trip id of the
                    // request and the reply's updatedAt.
                    request.mPoiInTripRequest.save();

                    if (null != results)
                        new VersionRequest(request.parseTripObjectId, results.updatedAt).SAVE();
                }

                break;
        }
    }
}
