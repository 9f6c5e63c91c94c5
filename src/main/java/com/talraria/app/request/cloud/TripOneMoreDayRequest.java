/*
 * Asks for one more day on a trip and, for ADD_A_TRIP_DAY, saves the locally held trip once the
 * call returns.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class TripOneMoreDayRequest extends Result implements SaveToDatabaseService {

    private String parseTripObjectId;

    private transient TripRequest mTrip;

    /**
     * The member is used only for the null check. If either argument is null, the trip and the
     * trip id both stay null.
     */
    public TripOneMoreDayRequest(Member member, TripRequest trip) {
        if (null != member && null != trip) {
            mTrip = trip;

            setParseTripObjectId(trip.objectId());
        }
    }

    public TripOneMoreDayRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case ADD_A_TRIP_DAY:

                // The trip is read from the result argument. When it was never set, nothing is
                // saved.
                if (result instanceof TripOneMoreDayRequest) {
                    Result object;

                    if (null != (object = ((TripOneMoreDayRequest) result).mTrip)) {
                        object.save();
                    }
                }
                break;

            default:
                break;
        }
    }
}
