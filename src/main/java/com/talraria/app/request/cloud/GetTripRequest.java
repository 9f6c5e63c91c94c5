/*
 * Body for fetching a whole trip: member id, token and trip id, sent to API. GetTripResult handles
 * SYNC_TRIP_DATA by rebuilding local storage from the nested results. It saves a version record
 * and the trip, then replaces the trip's POIs. It also saves a detail row per POI, plus any route
 * and text note attached to each POI.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTripRequest {

    public static final String API = "https://www.trip-app.example" + Path.GET_TRIP.NAME;

    private transient Member mMember;

    //--------------Body---------------

    private String parseMemberObjectId;
    private String token;
    private String parseTripObjectId;

    /**
     * member must be non-null, since its object id and token are read at once.
     */
    public GetTripRequest(Member member, String parseTripObjectId) {
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        this.parseTripObjectId = parseTripObjectId;
    }

    /**
     * Response for a full trip. The payload is in the nested results, and onSaveToDatabase reads
     * only that.
     */
    public static class GetTripResult extends Result implements SaveToDatabaseService {

        private String _id;
        private String coverNumber;
        private String tripName;
        private String startDate;
        private String endDate;
        private String companionCount;
        private String parseOwnerObjectId;
        private String dayCount;
        private Map<Integer, Long> startTime;
        private String createdAt;
        private String updatedAt;
        private List<POIInTripRequest> pois;
        private GetTripResult results;

        public String _id() {
            return _id;
        }

        public String companionCount() {
            return companionCount;
        }

        public String coverNumber() {
            return coverNumber;
        }

        public String createdAt() {
            return createdAt;
        }

        public String dayCount() {
            return dayCount;
        }

        public String endDate() {
            return endDate;
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
            switch (reqCode) {
                case SYNC_TRIP_DATA:
                    // The result argument is replaced by the nested results. If that is null the
                    // instanceof check fails and nothing is saved.
                    result = (T) results();
                    if (!(result instanceof GetTripResult)) break;

                    result = (T) results;
                    GetTripResult getTripResult = (GetTripResult) result;

                    Map<Integer, Long> startTime = getTripResult.startTime();

                    // Save TripRequest & VersionRequest
                    TripRequest trip = new TripRequest()
                            .setObjectId(getTripResult._id())
                            .setCoverNumber(getTripResult.coverNumber())
                            .setCreatedAt(getTripResult.createdAt())
                            .setDayCount(getTripResult.dayCount())
                            .setParseOwnerObjectId(getTripResult.parseOwnerObjectId())
                            .setParseMemberObjectId(getTripResult.parseOwnerObjectId())
                            .setStartDate(getTripResult.startDate())
                            .setTripName(getTripResult.tripName());

                    // The version record is keyed by trip id and stores the server's updatedAt. It
                    // is saved before the trip. The trip also takes the owner id as its member id.
                    new VersionRequest(getTripResult._id(), getTripResult.updatedAt()).SAVE();

                    // The start-time map is stored as a JSON string, and left unset when null.
                    if (startTime != null) trip.setStartTimeJsonString(GSON.toJson(startTime));

                    trip.SAVE();

                    // POIs
                    String tripId = trip.objectId();

                    // Old POI rows are deleted before repopulating. An empty list therefore leaves
                    // the trip with no POIs and also saves no detail rows.
                    new POIInTripRequest().deleteByTrip(tripId);

                    List<POIInTripRequest> pois = Tag.list(getTripResult.pois());

                    if (pois.isEmpty()) break;

                    List<POIDetailRequest> poiDetails = new ArrayList<>();

                    for (POIInTripRequest poiInTripRequest : pois) {
                        RouteRequest route;

                        // Each detail row is keyed by the POI's object id and copies its phone
                        // numbers, opening hours and website.
                        poiDetails.add(new POIDetailRequest().setObjectId(poiInTripRequest.getObjectId()).setPhoneNumber(poiInTripRequest.phoneNumber()).setInternationalPhoneNumber(poiInTripRequest.internationalPhoneNumber()).setOpeningHours(poiInTripRequest.openingHours()).setWebsite(poiInTripRequest.website()));

                        // Save Route
                        String parseRouteObjectId = poiInTripRequest.getParseRouteObjectId();
                        poiInTripRequest.getParseTextNoteObjectId();

                        // Unlike GetPoiInTripResult, the member and trip ids are overwritten on
                        // every POI, not just filled when blank.
                        poiInTripRequest.convertLocationToLatLng().setParseMemberObjectId(getTripResult.parseOwnerObjectId()).setParseTripObjectId(tripId);

                        route = poiInTripRequest.route();
                        // A route is saved only when the POI has both a route object id and an
                        // embedded route. The route takes that id as its own.
                        if (!TextUtils.isEmpty(parseRouteObjectId) && (route) != null) {
                            route.setObjectId(parseRouteObjectId).lazy().save();
                        }

                        // Save text note
                        Result textNote = poiInTripRequest.textNote();
                        // A POI's text note is saved only when present.
                        if (textNote != null) textNote.SAVE();
                    }

                    // POIs and detail rows are saved in bulk, after every route and note in the
                    // loop.
                    save(pois);
                    save(poiDetails);
                    break;
            }
        }

        public String parseOwnerObjectId() {
            return parseOwnerObjectId;
        }

        public List<POIInTripRequest> pois() {
            return pois;
        }

        public GetTripResult results() {
            return results;
        }

        public String startDate() {
            return startDate;
        }

        public Map<Integer, Long> startTime() {
            return startTime;
        }

        public String tripName() {
            return tripName;
        }

        public String updatedAt() {
            return updatedAt;
        }
    }
}
