/*
 * Request for adding a flight to a trip day, plus handling of the reply. The constructor stores
 * the numeric stay time and day sequence as strings next to the trip id and the flight part. In
 * the reply, a nested results object carries the trip's POIs. onSaveToDatabase persists those POIs
 * and then each POI's route.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddFlightRequest implements PathType
{
    public static final String API = RequestApi.DOMAIN + Path.ADD_FLIGHT.NAME;

    String stayTime;
    String daySequence;
    String parseTripObjectId;
    FalconRequest.FalconPart flight;

    public AddFlightRequest(long stayTime, int daySequence, String parseTripObjectId, FalconRequest.FalconPart flight)
    {
        // Both numbers are held as decimal strings; for example, a stayTime of 3600 becomes "3600"
        // and a daySequence of 2 becomes "2".
        this.stayTime = String.valueOf(stayTime);
        this.daySequence = String.valueOf(daySequence);
        this.parseTripObjectId = parseTripObjectId;
        this.flight = flight;
    }

    @Override
    public Path path() { return Path.ADD_FLIGHT; }

    public static class AddFlightResult extends Result implements SaveToDatabaseService
    {
        @Expose
        @SerializedName("pois")
        private List<POIInTripRequest> pois;

        /**
         * The reply nests another AddFlightResult under "results"; the POIs saved come from that
         * inner object, not from the outer pois field.
         */
        @Expose
        @SerializedName("results")
        private AddFlightResult results;

        @Expose
        @SerializedName("updatedAt")
        private String updatedAt;

        public List<POIInTripRequest> pois() { return pois; }

        public AddFlightResult results() { return results; }

        /**
         * Only ADD_FLIGHT replies are persisted; any other request code is ignored.
         */
        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T params, ReqCode reqCode)
        {
            switch (reqCode)
            {
                case ADD_FLIGHT:

                    AddFlightResult result = results();

                    // A missing results object or a missing pois list leaves the database
                    // untouched.
                    List<POIInTripRequest> requests = result == null ? null : result.pois();
                    if (requests != null)
                    {
                        // The POIs are saved as one batch first; then, for each POI whose
                        // rawRoute() is non-null, the route is saved through lazy().SAVE().
                        save(requests);
                        for(int i = 0; i < requests.size(); ++i)
                        {
                            RouteRequest routeRequest = requests.get(i).rawRoute();

                            if (routeRequest != null)
                            {
                                routeRequest.lazy().SAVE();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
