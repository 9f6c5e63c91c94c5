/*
 * Builds a driving-route request between two POIs of the current trip and, once the server
 * answers, stores the returned route. The constructor copies the member, the trip and both POIs'
 * coordinates into plain fields. mFrom and mTo are transient, so Gson leaves them out of the
 * request body, but they stay on the request object for later. onSaveToDatabase runs on the
 * request's response object: it reads the route from results(), takes the POIs from the original
 * request, saves or deletes the route, and re-links the start POI to it.
 */
package com.talraria.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.result.JapanSteps;

import java.util.List;

public class OSRMRouteRequest extends Result
        implements SaveToDatabaseService, PathType {

    public final static String API = RequestApi.DOMAIN + Path.OSRM_ROUTE.NAME;

    /**
     * Nested response payload of the same type; onSaveToDatabase reads distance, duration, steps
     * and the route id from it rather than from this object.
     */
    OSRMRouteRequest results;
    List<JapanSteps> steps;
    String distance, duration;
    String startLatitude, startLongitude;
    String endLatitude, endLongitude;

    String parseRouteObjectId;
    String parseMemberObjectId, parseTripObjectId, parsePoiObjectId, token;
    String transportationType;

    private transient POIInTripRequest mFrom, mTo;

    public OSRMRouteRequest(POIInTripRequest from, POIInTripRequest to) {
        Member member = AccountUtil.getInstance().getMember();
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        mFrom = from;
        mTo = to;

        // All four objects must be present; otherwise every id, token and coordinate field stays
        // null. Only the start POI's id is sent as parsePoiObjectId.
        if (member != null && tripRequest != null && from!=null&&to!=null) {
            parseMemberObjectId = member.getObjectId();
            parseTripObjectId = tripRequest.objectId();
            token = member.getToken();
            parsePoiObjectId = mFrom.getObjectId();

            startLatitude = mFrom.getLatitude();
            startLongitude = mFrom.getLongitude();
            endLatitude = mTo.getLatitude();
            endLongitude = mTo.getLongitude();

            // The transport mode comes from the start POI alone and is sent as a string, for
            // example the int 2 becomes "2".
            transportationType = String.valueOf(
                    from.compatKRTransportType());
        }
    }

    public String distance() {
        return distance;
    }

    public String duration() {
        return duration;
    }

    public String endLatitude() {
        return endLatitude;
    }

    public String endLongitude() {
        return endLongitude;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        // Acts only on a successful response whose request is another OSRMRouteRequest; reqBody is
        // that request, and it holds the POIs.
        if (request instanceof OSRMRouteRequest && isOK()) {
            final OSRMRouteRequest reqBody = ((OSRMRouteRequest) request);
            final OSRMRouteRequest events = results();

            if (events != null) {
                String parseRouteObjectId = events.parseRouteObjectid();

                RouteRequest routeRequest = new RouteRequest();
                // A null step list means no route came back, so the route the server named, if
                // any, is deleted locally instead of being saved.
                if (events.steps() == null) {
                    if (!TextUtils.isEmpty(parseRouteObjectId))
                        routeRequest.setObjectId(parseRouteObjectId).delete();
                } else {
                    routeRequest
                            .setObjectId(parseRouteObjectId)
                            .setDistance(events.distance())
                            .setDuration(events.duration())
                            .setStepsForJapan(events.steps())
                            .setStartAddress(reqBody.mFrom.getAddress())
                            .setEndAddress(reqBody.mTo.getAddress())
                            .lazy().save();
                }

                // Any route the start POI already points to is deleted before the new id is
                // stored. For example, if the POI held route "A" and the response names "B", then
                // B is saved, A is deleted, and the POI ends up with duration and id "B".
                if (reqBody.mFrom != null) {
                    // Drop the route previously linked to the start POI
                    String oldRouteObjectId = reqBody.mFrom.getParseRouteObjectId();
                    if (!TextUtils.isEmpty(oldRouteObjectId)) {
                        new RouteRequest().setObjectId(oldRouteObjectId).delete();
                    }

                    reqBody.mFrom
                            .setTransportationTime(events.duration())
                            .setParseRouteObjectId(parseRouteObjectId)
                            .save();
                }
            }
        }
    }

    public String parseRouteObjectid() {
        return parseRouteObjectId;
    }

    @Override
    public Path path() {
        return Path.OSRM_ROUTE;
    }

    public OSRMRouteRequest results() {
        return results;
    }

    public String startLatitude() {
        return startLatitude;
    }

    public String startLongitude() {
        return startLongitude;
    }

    public List<JapanSteps> steps() {
        return steps;
    }

    public String transportationType() {
        return transportationType;
    }
}
