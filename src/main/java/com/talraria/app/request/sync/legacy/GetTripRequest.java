/*
 * Request body for downloading one trip by id, and the reply type that writes the downloaded trip
 * into local storage. The body carries the member's object id and token, and the member itself is
 * kept in a transient field. When the reply is saved under SYNC_TRIP_DATA, onSaveToDatabase reads
 * the inner results object and stores the trip and its version. It then replaces the trip's stored
 * POIs and saves the POI details, routes and text notes taken from each POI.
 */
package com.talraria.app.request.sync.legacy;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTripRequest {

    private transient Member mMember;

    private String parseMemberObjectId;
    private String parseTripObjectId;
    private String token;

    public final static String API = "https://www.trip-planner.example" + Path.GET_TRIP.NAME;

    /**
     * The member must be non-null, since its object id and token are read here.
     */
    public GetTripRequest(Member member, String parseTripObjectId) {
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();
        token = mMember.getToken();
        this.parseTripObjectId = parseTripObjectId;
    }

    /**
     * The reply wraps the real trip one level down, so onSaveToDatabase reads every field from
     * results(), not from the outer object.
     */
    public static class GetTripResult extends Result implements SaveToDatabaseService {

        private GetTripResult results;
        private String _id;
        private String coverNumber;
        private String tripName;
        private String parseOwnerObjectId;
        private String startDate;
        private String endDate;
        private String companionCount;
        private String createdAt;
        private String updatedAt;
        private String dayCount;
        private List<POIInTripRequest> pois;
        /**
         * Parsed with Integer keys and Long values, then stored on the trip as a JSON string
         * rather than as a map.
         */
        private Map<Integer, Long> startTime;

        public GetTripResult results() {
            return results;
        }

        public String companionCount() {
            return companionCount;
        }

        public String endDate() {
            return endDate;
        }

        public String createdAt() {
            return createdAt;
        }

        public String updatedAt() {
            return updatedAt;
        }

        public String coverNumber() {
            return coverNumber;
        }

        public Map<Integer, Long> startTime() {
            return startTime;
        }

        public String tripName() {
            return tripName;
        }

        public String dayCount() {
            return dayCount;
        }

        public String parseOwnerObjectId() {
            return parseOwnerObjectId;
        }

        public String startDate() {
            return startDate;
        }

        public String _id() {
            return _id;
        }

        public List<POIInTripRequest> pois() {
            return pois;
        }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode) {
            // Only SYNC_TRIP_DATA stores anything; any other request code is ignored.
            switch (reqCode)
            {
                case SYNC_TRIP_DATA:
                    GetTripResult results = (GetTripResult)results();

                    if(results != null) {
                        Map<Integer, Long> startTimeMap = results.startTime();

                        String parseOwnerObjectId = results.parseOwnerObjectId();

                        // The owner id is used both as owner and as member id, and the owner
                        // Member is built from that id alone.
                        TripRequest tripRequest = new TripRequest()
                                .setObjectId(results._id())
                                .setCoverNumber(results.coverNumber())
                                .setCreatedAt(results.createdAt())
                                .setDayCount(results.dayCount())
                                .setParseOwnerObjectId(parseOwnerObjectId)
                                .setParseMemberObjectId(parseOwnerObjectId)
                                .setStartDate(results.startDate())
                                .setTripName(results.tripName())
                                .setOwner(new Member().setObjectId(parseOwnerObjectId));

                        // CheckTripUpdatedAt later finds the version saved here for this trip id.
                        // An empty updatedAt falls back to createdAt, so a trip never edited since
                        // creation still gets a time.
                        String updateAt = results.updatedAt();

                        if(TextUtils.isEmpty(updateAt))
                            updateAt = results.createdAt();

                        new VersionRequest(results._id(), updateAt).SAVE();

                        if(startTimeMap!=null)
                            tripRequest.setStartTimeJsonString(Result.GSON.toJson(startTimeMap));

                        tripRequest.SAVE();

                        // Clears the POIs already stored for this trip so the reply's list
                        // replaces them instead of being added beside them. If the reply has no
                        // POIs, the trip is left with none.
                        new POIInTripRequest().deleteByTrip(tripRequest.objectId());

                        final List<POIInTripRequest> results_pois = Tag.list(results.pois());

                        if(!results_pois.isEmpty()) {
                            // Details are collected here and saved in one call after the loop,
                            // each keyed by the same object id as its POI.
                            final List<POIDetailRequest> poiDetailRequestList = new ArrayList<>();
                            for(POIInTripRequest POIInTripRequest : results_pois) {
                                final String objectId = POIInTripRequest.getObjectId();

                                poiDetailRequestList.add(new POIDetailRequest()
                                        .setObjectId(objectId)
                                        .setPhoneNumber(POIInTripRequest.phoneNumber())
                                        .setInternationalPhoneNumber(POIInTripRequest.internationalPhoneNumber())
                                        .setOpeningHours(POIInTripRequest.openingHours())
                                        .setWebsite(POIInTripRequest.website()));

                                final String parseRouteObjectId = POIInTripRequest.getParseRouteObjectId();

                                // Each POI gets its location converted through
                                // convertLocationToLatLng and is tagged with the owner and the
                                // trip id before it is saved.
                                POIInTripRequest
                                        .convertLocationToLatLng()
                                        .setParseMemberObjectId(parseOwnerObjectId)
                                        .setParseTripObjectId(tripRequest.objectId());

                                RouteRequest route = POIInTripRequest.rawRoute();

                                // A route is stored only when the POI has both a route id and
                                // route data, and it is saved under the POI's route id.
                                if(!TextUtils.isEmpty(parseRouteObjectId) && route!=null) {
                                    route.setObjectId(parseRouteObjectId).lazy().save();
                                }

                                List<ProductRequest.Block> block = POIInTripRequest.blocks();

                                // Only the first block's description becomes the note and later
                                // blocks are ignored. A POI with no blocks keeps its note fields
                                // as received.
                                if(block != null && !block.isEmpty()) {
                                    final String text = block.get(0).description();

                                    // A blank description removes the note from the POI, clearing
                                    // both the note and its id.
                                    if(TextUtils.isEmpty(text)) {
                                        POIInTripRequest
                                                .setTextNote(null)
                                                .setParseTextNoteObjectId(null);
                                    }
                                    else {
                                        // The note reuses the POI's object id as its own and is
                                        // saved at once, while the POI itself is saved later with
                                        // the rest of the list.
                                        final TextNoteRequest textNote = new TextNoteRequest(new Member().setObjectId(parseOwnerObjectId), tripRequest, POIInTripRequest)
                                                .setObjectId(objectId)
                                                .setText(text);

                                        POIInTripRequest
                                                .setTextNote(textNote)
                                                .getParseTextNoteObjectId();

                                        textNote.SAVE();
                                    }
                                }
                            }
                            // These bulk saves run only when the reply had at least one POI.
                            save(results_pois);
                            save(poiDetailRequestList);
                        }
                    }
                    break;
            }
        }
    }
}
