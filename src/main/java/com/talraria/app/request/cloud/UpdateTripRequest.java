/*
 * Holds the object id, name and start date of a TripRequest as the fields of an update request;
 * the constructor copies them once from the trip. onSaveToDatabase acts only on
 * UPDATE_MY_TRIP_DURATION and then saves the trip held by the request object it is given. Other
 * request codes do nothing.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class UpdateTripRequest extends Result implements SaveToDatabaseService {

    private String parseTripObjectId;
    private String tripName;
    private String startDate;

    /**
     * transient keeps the trip out of the serialized form, so only the three copied fields
     * describe it.
     */
    private transient TripRequest mTrip;

    private UpdateTripRequest results;

    public UpdateTripRequest(TripRequest trip)
    {
        mTrip = trip;

        // Each setter returns this, which allows the three copies to be chained.
        setParseTripObjectId(mTrip.objectId())
                .setTripName(mTrip.tripName())
                .setStartDate(mTrip.getStartDate());
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T reqObj, ReqCode reqCode)
    {
        switch (reqCode)
        {
            case UPDATE_MY_TRIP_DURATION:

                // reqObj is generic, so null or any other type is skipped without saving.
                if (reqObj instanceof UpdateTripRequest)
                {
                    // Reads the trip of the request object passed in, which need not be this
                    // instance.
                    Result trip = ((UpdateTripRequest) reqObj).mTrip;

                    if (trip != null)
                    {
                        trip.save();
                    }
                }

                break;
        }
    }

    public UpdateTripRequest results()
    {
        return results;
    }

    public UpdateTripRequest setParseTripObjectId(String parseTripObjectId)
    {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public UpdateTripRequest setStartDate(String startDate)
    {
        this.startDate = startDate;
        return this;
    }

    public UpdateTripRequest setTripName(String tripName)
    {
        this.tripName = tripName;
        return this;
    }
}
