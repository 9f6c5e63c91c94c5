/*
 * Builds the request that creates or replaces the route leading out of a POI in a trip, and
 * mirrors the server's answer into local storage. The constructors capture the member, trip and
 * POI ids and pick transport-specific fields by transport type; the web and flight variants add a
 * duration and a RouteRequest. After the response, onSaveToDatabase saves or deletes the local
 * route, links the POI to the new route id and records the trip's new version. remove drops zero
 * ids from the flight entries of the JSON form.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PostRouteRequest extends Result implements SaveToDatabaseService, RequestApi.ParameterRemoved {

    private String
        transportationType
        , drivingRestriction
        , token
        , _id
        , parseRouteObjectId
        , transportationTime
        , parsePoiObjectId
        , parseTripObjectId
        , parseMemberObjectId
    ;

    private String
        transitMode
        , transitRoutingPreference
    ;

    /**
     * results holds the nested server response; its _id and updatedAt drive onSaveToDatabase.
     */
    PostRouteRequest results;
    String revision, updatedAt;
    private RouteRequest route;
    private List<FalconRequest.FalconPart> flights;

    /**
     * Transient, so they stay out of serialization; they only fill the fields above, and the POI
     * is saved again after the response.
     */
    private transient Member mMember;
    private transient TripRequest mTripRequest;
    private transient POIInTripRequest mPoiInTripRequest;
    private transient DirectResult mDirectResult;

    /**
     * @param web nullable. if it is not existing, transportationTime will be 0.
     */
    public PostRouteRequest(Member member, TripRequest tripRequest, PoiInTripWrapper poiInTripWrapper, StepsForWeb web) {
        this(member, tripRequest, poiInTripWrapper);
        this.transportationTime = web == null ? String.valueOf(0) : web.getDurationTimeString();
        // route is built only when the wrapper reports following content; otherwise it stays null,
        // and onSaveToDatabase then deletes the old route instead of saving one.
        this.route = poiInTripWrapper.isNextContent() ? new RouteRequest(poiInTripWrapper, web) : null;
    }

    /**
     * transportationTime is always -1 for flight parts.
     */
    public PostRouteRequest(Member member, TripRequest tripRequest, PoiInTripWrapper poiInTripWrapper, List<FalconRequest.FalconPart> falconPartList) {
        this(member, tripRequest, poiInTripWrapper);
        this.transportationTime = String.valueOf(-1);
        this.route = poiInTripWrapper.isNextContent() ? new RouteRequest(poiInTripWrapper, falconPartList) : null;
    }

    /**
     * Does not set transportationTime or route, so with this constructor alone both stay null.
     */
    public PostRouteRequest(Member member, TripRequest tripRequest, PoiInTripWrapper poiInTripWrapper) {
        POIInTripRequest poi = poiInTripWrapper.getPoiInTripRequest();

        mMember = member;
        mTripRequest = tripRequest;
        mPoiInTripRequest = poi;

        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        parseTripObjectId = mTripRequest.objectId();
        parsePoiObjectId = mPoiInTripRequest.getObjectId();
        // The same type picks the branch below and is also sent as a string, for example 3 becomes
        // "3".
        int type = mPoiInTripRequest.compatTransportType();
        transportationType = String.valueOf(type);
        parseRouteObjectId = mPoiInTripRequest.getParseRouteObjectId();

        // WEB_TRANSIT (3) fills transit mode and routing preference; walking (5) and flight (8)
        // fill neither; any other value, including 4, 6, 7 and the deprecated 0 to 2, fills
        // drivingRestriction.
        switch (type) {
            case TransportType.WEB_TRANSIT:
                transitMode = String.valueOf(mPoiInTripRequest.getTransitMode());
                transitRoutingPreference = mPoiInTripRequest.transitRoutingPreference();
                break;

            case TransportType.WEB_WALKING:
            case TransportType.WEB_FLIGHT:
                break;

            default:
                drivingRestriction = String.valueOf(mPoiInTripRequest.getDrivingRestriction());
                break;
        }
    }

    /**
     * Returns this so it can be chained after a constructor.
     */
    public PostRouteRequest setRevision(String revision) {
        this.revision = revision;

        return this;
    }

    public RouteRequest getRoute() {
        return route;
    }

    public String transportationTime() {
        return transportationTime;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        switch (reqCode) {
            case CREATE_ROUTE_DATA:

                // Requires a server response with a non-empty _id; without one nothing local
                // changes. The new id and updatedAt come from this object's results, while the
                // route, the old route id and the POI come from the request argument.
                if ((request instanceof PostRouteRequest) && results != null && !TextUtils.isEmpty(results._id)) {

                    final String id = results._id;

                    RouteRequest route;
                    // A null route means there is no following content, so the old local route is
                    // removed if the POI had one.
                    if ((route = ((PostRouteRequest) request).route) == null) {
                        // The id deleted is the previous one captured by the request's
                        // constructor, not the new id.
                        if (!TextUtils.isEmpty(((PostRouteRequest) request).parseRouteObjectId)) {
                            new RouteRequest().setObjectId(((PostRouteRequest) request).parseRouteObjectId).delete();
                        }
                    } else {
                        // The route is stored under the server's new id, so the local and remote
                        // ids match.
                        route
                        .setObjectId(id)
                        .lazy()
                        .save();
                    }

                    ((PostRouteRequest) request).mPoiInTripRequest.setParseRouteObjectId(id).save();

                    // In both branches the POI has just been relinked to the new id; this stores
                    // the server's updatedAt as the trip's local version.
                    new VersionRequest(
                        ((PostRouteRequest) request).parseTripObjectId,
                        results.updatedAt
                    ).save();
                }
                break;
        }
    }

    public PostRouteRequest results() {
        return results;
    }

    public String id() {
        return _id;
    }

    @Override
    public JsonObject remove(JsonObject root) {
        // Walks route.flights and, in each flight's airline, departure and arrival objects,
        // removes an id that is a primitive equal to 0. For example, {"airline":{"id":0}} loses
        // its id and {"airline":{"id":12}} keeps it. A field that is not an object, or a
        // non-numeric id, makes the Gson getters throw.
        if (root.has("route")) {

            // route
            JsonObject route = root.getAsJsonObject("route");

            if (route.has("flights")) {
                // flights
                JsonArray flightArray = (JsonArray) route.get("flights");

                if (flightArray.size() > 0) {
                    // loop flights
                    for (int i = 0; i < flightArray.size(); i++) {
                        // flight
                        JsonObject flight = flightArray.get(i).getAsJsonObject();

                        String[] fields = new String[]{
                            "airline"
                            , "departure"
                            , "arrival"
                        };

                        for (String field : fields) {
                            JsonElement element = flight.has(field) ? flight.get(field) : null;
                            JsonObject airline = element != null ? element.getAsJsonObject() : null;

                            // drop a numeric id that is 0
                            if (airline != null && airline.has("id")) {
                                final JsonElement id = airline.get("id");

                                if (id instanceof JsonPrimitive) {
                                    if (airline.get("id").getAsInt() == 0) {
                                        airline.remove("id");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return root;
    }

    /**
     * Source-only annotation holding the transport type codes that the constructor switches on; 0
     * to 2 are deprecated.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransportType {
        @Deprecated
        int DRIVING = 0;
        @Deprecated
        int TRANSIT = 1;
        @Deprecated
        int WALKING = 2;
        int WEB_TRANSIT = 3;
        int WEB_DRIVING = 4;
        int WEB_WALKING = 5;
        int TRANSPORTATION_TYPE_OSRM_MAP_DRIVING = 6;
        int TRANSPORTATION_TYPE_OSRM_MAP_WALKING = 7;
        int WEB_FLIGHT = 8;
    }
}
