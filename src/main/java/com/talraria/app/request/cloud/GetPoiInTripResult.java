/*
 * Response model for a trip, holding its POIs, trip metadata, social counts, geography lists and
 * UI action lists. The payload sits in a nested results of the same type. The list constructor
 * mirrors that shape by placing the POIs in a new nested instance. For QUERY_POI_IN_TRIP,
 * onSaveToDatabase replaces the trip's locally stored POIs. It does so only when the requesting
 * member owns the trip or the trip is shared. It takes the trip and member from the originating
 * GetPoiInTripRequest. makeUpResults and isRequestArrange are transient, client-side state, not
 * part of the body.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;

import java.util.List;
import java.util.Map;

public class GetPoiInTripResult extends Result implements Const, SaveToDatabaseService {

    /**
     * Transient, so it is kept out of serialization. It is set and read only through its setter
     * and getter.
     */
    private transient SparseArray<TripDayWrapper> makeUpResults;
    private transient boolean isRequestArrange;

    //--------------Body---------------

    private String _id;
    private String parseOwnerObjectId;
    private String coverNumber;
    private String tripName;
    private String startDate;
    private String dayCount;
    private String customTripCover;
    private Map<Integer, Long> startTime;
    private List<POIInTripRequest> pois;
    /**
     * The payload nests here. The accessors on the outer instance do not read through to it.
     */
    private GetPoiInTripResult results;
    private List<Country> countries;
    private List<Area> areas;
    private List<City> cities;
    private List<String> userDestinations;
    private List<City> userCities;
    private String userid;
    private List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons;
    private List<DiscoverLayoutRequest.DiscoverActionButton> dayActions;
    private List<DiscoverLayoutRequest.PoiTool> poiTools;
    private boolean isLike;
    private int pageview;
    private int likeCount;
    private int commentCount;
    private int copyCount;
    private Member owner;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell inAppNotif;
    private String pdfUrl;
    private LastEditorRequest lastEditor;
    private String permission;
    private String url;
    private String publicStatus;

    public GetPoiInTripResult() {
    }

    public String _id() {
        return _id;
    }

    public List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons() {
        return actionButtons;
    }

    public List<DiscoverLayoutRequest.DiscoverActionButton> dayActions() {
        return dayActions;
    }

    public List<Area> areas() {
        return areas;
    }

    public List<City> cities() {
        return cities;
    }

    public int commentCount() {
        return commentCount;
    }

    public int copyCount() {
        return copyCount;
    }

    /**
     * Values in order: id, day count, trip name and user id. The user id falls back to the owner's
     * user id as in userId().
     */
    public String[] copyTripValues() {
        return new String[]{_id(), dayCount(), tripName(), userId()};
    }

    public List<Country> countries() {
        return countries;
    }

    public String coverNumber() {
        return coverNumber;
    }

    public String customTripCover() {
        return customTripCover;
    }

    /**
     * Example: "3" gives 3, and null or "" gives 0. A non-numeric string throws
     * NumberFormatException.
     */
    public int day() {
        return TextUtils.isEmpty(dayCount()) ? 0 : Integer.parseInt(dayCount());
    }

    public String dayCount() {
        return dayCount;
    }

    /**
     * Only the exact string "1" counts as editable. Null or any other value gives false.
     */
    public boolean editable() {
        return "1".equals(permission);
    }

    public SparseArray<TripDayWrapper> getMakeUpResults() {
        return makeUpResults;
    }

    public DiscoverLayoutCellRequest.DiscoverLayoutCell inAppNotif() {
        return inAppNotif;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isRequestArrange() {
        return isRequestArrange;
    }

    public LastEditorRequest lastEditor() {
        return lastEditor;
    }

    public int likeCount() {
        return likeCount;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case QUERY_POI_IN_TRIP:
                // The POIs and owner come from the nested results, not from this instance's own
                // fields.
                if (results() == null) break;

                // GetPoiInTripResult
                List<POIInTripRequest> pois = Tag.list(results().pois);
                Member owner = results().owner;

                // Without the originating request there is no trip or member, and without an owner
                // there is no way to check who owns the trip.
                if (!(result instanceof GetPoiInTripRequest) || owner == null) break;

                GetPoiInTripRequest getPoiInTripRequest = (GetPoiInTripRequest) result;
                TripRequest trip = getPoiInTripRequest.trip();
                Member member = getPoiInTripRequest.member();

                // Only the owner's own trip or a shared trip is stored locally
                if (trip == null || !((member != null && owner.isSelf(member.userId())) || (trip != null && trip.sharedTripRequest() != null)))
                    break;

                // The trip's existing local POI rows are deleted before the new ones are written,
                // so the stored set is replaced rather than merged.
                new POIInTripRequest().deleteByTrip(trip.objectId());

                // The trip is saved before the member and POI checks below. It is therefore stored
                // even when nothing else is.
                trip.SAVE();

                // With no member there is no owner id to stamp, so no POIs are saved. With an
                // empty list, the trip is left with no local POIs after the delete above.
                if (member == null || pois.isEmpty()) break;

                String parseOwnerObjectId = member.getObjectId();

                for (POIInTripRequest poiInTripRequest : pois) {
                    poiInTripRequest.getParseRouteObjectId();
                    poiInTripRequest.getParseTextNoteObjectId();

                    // Coordinates of exactly (0, 0) count as unset and are filled from the POI's
                    // location.
                    if (poiInTripRequest.latitude() == 0 && poiInTripRequest.longitude() == 0) {
                        poiInTripRequest.convertLocationToLatLng();
                    }

                    // Only blank ids are filled. The member id comes from the requesting member,
                    // not from the response's owner.
                    if (TextUtils.isEmpty(poiInTripRequest.getParseMemberObjectId())) poiInTripRequest.setParseMemberObjectId(parseOwnerObjectId);
                    if (TextUtils.isEmpty(poiInTripRequest.getParseTripObjectId())) poiInTripRequest.setParseTripObjectId(trip.objectId());
                }

                save(pois);

                break;
        }
    }

    public Member owner() {
        return owner;
    }

    public int pageView() {
        return pageview;
    }

    public String parseOwnerObjectId() {
        return parseOwnerObjectId;
    }

    public String pdfUrl() {
        return pdfUrl;
    }

    public String permission() {
        return permission;
    }

    public List<DiscoverLayoutRequest.PoiTool> poiTools() {
        return poiTools;
    }

    public List<POIInTripRequest> pois() {
        return pois;
    }

    public String publicStatus() {
        return publicStatus;
    }

    public GetPoiInTripResult results() {
        return results;
    }

    public GetPoiInTripResult setActionButtons(List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons) {
        this.actionButtons = actionButtons;
        return this;
    }

    public GetPoiInTripResult setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public GetPoiInTripResult setCopyCount(int copyCount) {
        this.copyCount = copyCount;
        return this;
    }

    public GetPoiInTripResult setCoverNumber(String coverNumber) {
        this.coverNumber = coverNumber;
        return this;
    }

    public GetPoiInTripResult setCustomTripCover(String customTripCover) {
        this.customTripCover = customTripCover;
        return this;
    }

    public GetPoiInTripResult setDayCount(String dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public GetPoiInTripResult setLastEditor(LastEditorRequest lastEditor) {
        this.lastEditor = lastEditor;
        return this;
    }

    public GetPoiInTripResult setMakeUpResults(SparseArray<TripDayWrapper> makeUpResults) {
        this.makeUpResults = makeUpResults;
        return this;
    }

    public GetPoiInTripResult setParseOwnerObjectId(String parseOwnerObjectId) {
        this.parseOwnerObjectId = parseOwnerObjectId;
        return this;
    }

    public GetPoiInTripResult setPublicStatus(String publicStatus) {
        this.publicStatus = publicStatus;
        return this;
    }

    public GetPoiInTripResult setRequestArrange(boolean requestArrange) {
        isRequestArrange = requestArrange;
        return this;
    }

    public GetPoiInTripResult setResults(GetPoiInTripResult results) {
        this.results = results;
        return this;
    }

    public GetPoiInTripResult setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public GetPoiInTripResult setStartTime(Map<Integer, Long> startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetPoiInTripResult setTripName(String tripName) {
        this.tripName = tripName;
        return this;
    }

    public GetPoiInTripResult setUrl(String url) {
        this.url = url;
        return this;
    }

    public GetPoiInTripResult setUserCities(List<City> userCities) {
        this.userCities = userCities;
        return this;
    }

    public GetPoiInTripResult setUserId(String userId) {
        this.userid = userId;
        return this;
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

    public String url() {
        return url;
    }

    public List<City> userCities() {
        return userCities;
    }

    public List<String> userDestinations() {
        return userDestinations;
    }

    /**
     * A non-empty userid wins. Otherwise the owner's user id is used, and null when there is no
     * owner.
     */
    public String userId() {
        return TextUtils.isEmpty(userid) ? owner == null ? null : owner.userId() : userid;
    }

    /**
     * Puts the list under a new nested results, matching how onSaveToDatabase and callers read the
     * payload.
     */
    public GetPoiInTripResult(List<POIInTripRequest> poiInTripRequests) {
        results = new GetPoiInTripResult();
        results.pois = poiInTripRequests;
    }
}
