/*
 * Describes deleting one trip for a member, and clears that trip from the local database when the
 * reply is OK. onSaveToDatabase takes the trip id from the request, which may be a
 * DeleteTripRequest or a Gson LinkedTreeMap. On DELETE_MY_TRIP it deletes the trip row and every
 * point row of that trip. It also deletes the route rows and point detail rows whose objectId
 * equals one of the points' route ids. API and PATH are marked deprecated, while API_DELETE is
 * built from the name of Path.DELETE_TRIP.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class DeleteTripRequest extends CloudRequest implements CloudConst, SaveToDatabaseService, Const {

    private String parseTripObjectId;

    private String parseMemberObjectId;

    private String token;

    /**
     * Because this is false, the save step runs only when isOK() is true for this reply.
     */
    private static final boolean isDebug = false;

    @Deprecated
    public static final String PATH = "/1/functions/deleteTrip";

    @Deprecated
    public static final String API = new StringBuilder(DOMAIN)
            .append(PATH)
            .toString();

    public static final String API_DELETE = new StringBuilder("https://www.trips.example")
            .append(Path.DELETE_TRIP.NAME)
            .toString();

    public DeleteTripRequest(Member member, String tripObjectId) {
        parseTripObjectId = tripObjectId;
        parseMemberObjectId = member.getObjectId();
        token = member.getToken();
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

        if (isDebug || isOK()) {
            if (request instanceof DeleteTripRequest) {
                // The id is overwritten from the request, so the deletion targets the trip named
                // in the call rather than any value parsed into this reply.
                parseTripObjectId = ((DeleteTripRequest) request).parseTripObjectId;
            } else if (request instanceof LinkedTreeMap) {
                // Gson produces a LinkedTreeMap when an object is read as a generic map. The map
                // must contain the key parseTripObjectId for this line to yield an id.
                parseTripObjectId = ((LinkedTreeMap) request).get("parseTripObjectId").toString();
            }

            switch (reqCode) {
                case DELETE_MY_TRIP:

                    //Delete the trip locally
                    String condition = condition("objectId");

                    String[] whereArgs = {parseTripObjectId};

                    delete(TripRequest.class, condition, whereArgs);

                    //Delete trip's points
                    POIInTripRequest poiInTripRequest = new POIInTripRequest();

                    String tripIdCondition = condition("parseTripObjectId");

                    // The points are looked up before any of them are deleted, so their route ids
                    // can still be read.
                    List<POIInTripRequest> poiInTripRequestList = poiInTripRequest.find(tripIdCondition, parseTripObjectId);

                    if (!Tag.list(poiInTripRequestList).isEmpty()) {

                        List<String> routeIdArrays = new ArrayList<>();

                        List<String> poiIdArrays = new ArrayList<>();

                        for (int i = 0; i < poiInTripRequestList.size(); i++) {

                            POIInTripRequest poi = poiInTripRequestList.get(i);

                            String id = poi.getObjectId();

                            // Every point id is collected, even when the point has no route.
                            poiIdArrays.add(id);

                            //POI's ParseRouteObjectId
                            String poiRouteObjectId = poi.getParseRouteObjectId();

                            if (!TextUtils.isEmpty(poiRouteObjectId)) {

                                routeIdArrays.add(poiRouteObjectId);
                            }
                        }

                            // For example, points p1 (with route r1) and p2 (no route) delete rows
                            // p1 and p2, then route r1 and the point detail whose id is r1.
                            poiInTripRequest.deleteById("objectId", poiIdArrays.toArray(new String[poiIdArrays.size()]));

                            // The route and detail deletes are skipped when no point had a route
                            // id.
                            if (routeIdArrays.size() > 0) {

                                String[] idArray = routeIdArrays.toArray(new String[routeIdArrays.size()]);

                                //Delete points' routes
                                new RouteRequest().deleteById( "objectId", idArray);

                                //Delete POI details with the same ids
                                new POIDetailRequest().deleteById("objectId", idArray);

                            }
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
