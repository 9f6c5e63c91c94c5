/*
 * A deprecated request that removes whole days from a trip, keyed by the trip's id and a list of
 * day indexes. On DELETE_TRIP_DAY with a nested reply present, onSaveToDatabase first lowers the
 * trip's day count by the number of days removed and saves it. It then deletes the points of each
 * removed day, and finally stores the reply's updatedAt as the trip's version.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;

import java.util.List;
import java.util.Map;

@Deprecated
public class DeleteTripDayRequest extends CloudRequest implements SaveToDatabaseService, CloudConst {

    /**
     * The trip object is transient, so serialization skips it, but the save step still reads it
     * from the request.
     */
    private transient TripRequest mTripRequest;

    private String parseTripObjectId;
    private List<String> dayArray;

    /**
     * dayMatchedObject, deletePoiIds and updatedAt are only read through getters. updatedAt is
     * taken from the nested results.
     */
    private Map<Integer, Integer> dayMatchedObject;
    private List<String> deletePoiIds;
    private String updatedAt;

    private DeleteTripDayRequest results;

    public static final String API = new StringBuilder(DOMAIN)
            .append(Path.REMOVE_DAYS.NAME)
            .toString();

    /**
     * tripRequest must be non-null, because its objectId is copied at construction.
     */
    public DeleteTripDayRequest(TripRequest tripRequest, List<String> dayArray) {

        mTripRequest = tripRequest;

        parseTripObjectId = mTripRequest.objectId();

        this.dayArray = dayArray;
    }

    public List<String> dayArray() {
        return dayArray;
    }

    public Map<Integer, Integer> dayMatchedObject() {
        return dayMatchedObject;
    }

    public List<String> deletePoiIds() {
        return deletePoiIds;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

        switch (reqCode) {

            case DELETE_TRIP_DAY:

                if (request instanceof DeleteTripDayRequest && result() != null) {

                     DeleteTripDayRequest deleteTripDayRequest = (DeleteTripDayRequest) request;

                    TripRequest tripRequest = (TripRequest) Util.copyViaParcel(deleteTripDayRequest.mTripRequest);

                    // For example, a trip whose getDays() is 5 with a dayArray of ["2","4"] is
                    // saved with a day count of "3". Every entry in the list is counted,
                    // duplicates included.
                    tripRequest
                            .setDayCount(String.valueOf(tripRequest.getDays() - ((DeleteTripDayRequest) request).dayArray.size()))
                            .save();

                    POIInTripRequest poiInTripRequest = new POIInTripRequest();

                    for (String dayIndex : ((DeleteTripDayRequest) request).dayArray) {

                        String condition = "parseTripObjectId=? and daySequence=?";

                        // Each dayArray entry is bound as the daySequence argument, so it must
                        // equal the stored daySequence value for that day's points to be removed.
                        String[] para = {tripRequest.objectId(), dayIndex};

                        poiInTripRequest.delete(condition, para);
                    }

                    new VersionRequest(tripRequest.objectId(), result().updatedAt).SAVE();
                }

                break;
            default:
                break;
        }
    }

    public DeleteTripDayRequest result() {
        return results;
    }
}
