/*
 * Sends the stay time of one POI in the current trip and saves that POI locally once the call
 * returns, for UPDATE_POI_IN_TRIP_STAY_TIME. When a reply is present it also records a new trip
 * version.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class TripStayTimeRequest extends Result implements SaveToDatabaseService {

    TripStayTimeRequest results;

    String updatedAt;

    private String parseTripObjectId
            , parsePoiObjectId
            , stayTime;

    private transient POIInTripRequest mPoi;

    /**
     * The field initializer runs before the constructor body, so the current trip is already set
     * when its id is read below.
     */
    private transient TripRequest mTripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

    public TripStayTimeRequest(POIInTripRequest poi) {
        mPoi = poi;
        parseTripObjectId = null == mTripRequest ? null : mTripRequest.objectId();
        parsePoiObjectId = null == mPoi ? null : mPoi.getObjectId();
        // Integer division by 1000; for example, 5400000 becomes "5400". A null POI leaves the
        // value null.
        stayTime = null == mPoi ? null : String.valueOf(mPoi.getStayTime() / 1000L);
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case UPDATE_POI_IN_TRIP_STAY_TIME:

                // The POI held by the request passed in is saved. A version is recorded only when
                // this object's results is set.
                if (result instanceof TripStayTimeRequest) {
                    TripStayTimeRequest request = (TripStayTimeRequest) result;
                    request.mPoi.save();

                    if (null != results)
                        new VersionRequest(request.parseTripObjectId, results.updatedAt).SAVE();
                }

                break;
        }
    }
}
