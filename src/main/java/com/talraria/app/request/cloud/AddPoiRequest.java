/*
 * Builds the request that adds one POI to a trip on the cloud function endpoint, then stores the
 * server's answer locally. The constructor copies member, trip and POI fields into the request
 * through chained setters, then lets an optional DetailResult fill gaps and override some of them.
 * Once the response is parsed into an instance of this class, onSaveToDatabase runs for
 * PUT_POI_INTO_TRIP and, inside one transaction, saves the returned POI, a trip VersionRequest and
 * a POIDetailRequest. The ids come from the sent request, while the server data comes from this
 * instance's results.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.cipher.db.SugarTransactionHelper;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;

public class AddPoiRequest extends CloudRequest implements SaveToDatabaseService, CloudConst {

    /**
     * Joins the shared functions prefix with the function name, giving "/1/functions/addPoi".
     */
    public static final String PATH = FUNCTION_PATH + ADD_POI;
    @Deprecated
    public static final String API = DOMAIN + PATH;
    /**
     * Built from the Path table rather than from the functions prefix, so it can differ from API.
     */
    public static final String API_ADD = CloudRequest.DOMAIN + Path.ADD_POI.NAME;
    private static final String TAG = "AddPoiRequest";
    /**
     * Member and trip ids are copied onto the saved POI after the response arrives, because the
     * returned POI is stored under them.
     */
    private String parseMemberObjectId;
    private String token;
    private String parseTripObjectId;
    private String name;
    private String address;
    private boolean delegateRouting;
    private String daySequence;
    private String transportationType;
    private String transportationTime;
    private String startTime;
    private String stayTime;
    private String poiId;
    /**
     * Stays null for an empty POI; the constructor skips converting its coordinates.
     */
    private GeoPoint location;

    private String photoReference;
    private String thumbnailUrl;
    private String dataSource;

    private int[] categories;
    private String website;
    private String phoneNumber;
    private String internationalPhoneNumber;
    private OpeningHours openingHours;

    private String addToCollections;
    /**
     * Filled from the detail result, possibly replaced by data rebuilt from the trip.
     */
    private InfoForPoiBank infoForPoiBank;
    private String poiBankNextId;
    private String customizeTransportationTimeFlag;

    private String language;

    /**
     * Filled only on a parsed response instance; onSaveToDatabase does nothing while it is null.
     */
    private AddPoiResult results;

    private String revision;

    /**
     * trip and detailResult may be null, but member and poi are dereferenced at once and must not
     * be.
     */
    public AddPoiRequest(Member member, TripRequest trip, POIInTripRequest poi, DetailResult detailResult) {
        super();

        int daySequence;
        // The POI carries its day as a string; a value that does not parse as an integer, such as
        // "x", falls back to day 10.
        try {
            daySequence = Integer.parseInt(poi.getDaySequence());
        } catch (NumberFormatException e) {
            daySequence = 10;
            e.printStackTrace();
        }

        setParseMemberObjectId(member.getObjectId())
                .setWebsite(poi.website())
                .setPhoneNumber(poi.phoneNumber())
                .setToken(member.getToken())
                .setParseTripObjectId(poi.getParseTripObjectId())
                .setAddress(poi.getAddress())
                .setPoiId(poi.getPoiId())
                .setPoiBankNextId(poi.getPoiBankId())
                .setName(poi.getName())
                .setDaySequence(daySequence)
                .setPhotoReference(poi.getPhotoReference())
                .setStayTime(String.valueOf(poi.getStayTime() / 1000L))
                .setTransportationType(String.valueOf(poi.compatTransportType()))
                .setTransportationTime(String.valueOf(poi.getTransportationTime()))
                .setDataSource(poi.dataSource())
                .setLocation(poi.isEmptyPoi() ? null : poi.convertLatLngToLocation())
                .setLanguage(poi.language());

        // Values from the detail result are applied after the POI's own values, so they win where
        // both are set.
        if (detailResult != null) {
            InfoForPoiBank infoForPoiBank = detailResult.infoForPoiBank();
            // With a trip available, the detail's bank info is replaced by info rebuilt from the
            // trip and POI; if nothing can be rebuilt, the field ends up null even though the
            // detail had some.
            if (infoForPoiBank != null && trip != null) {
                final InfoForPoiBank.DATA data = POIInTripRequest.compoundInfoPoiBank(trip, poi);
                infoForPoiBank = data != null ? new InfoForPoiBank(data) : null;
            }

            // The POI's address is kept when present; the detail's address is used only to fill a
            // null.
            setAddress(getAddress() == null ? detailResult.getAddress() : getAddress())
                    .setCategories(detailResult.categories())
                    .setAddToCollections(detailResult.addToCollections())
                    .setInfoForPoiBank(infoForPoiBank)
                    .setThumbnailUrl(detailResult.thumbnailUrl())
                    .setStayTime(detailResult.duration())
                    .setLanguage(detailResult.language());

            // Website and phone are taken from the detail only when its data source is exactly the
            // string "4"; otherwise the POI's own values stay.
            if ("4".equals(detailResult.getDataSource()))
                setWebsite(detailResult.getWebsite()).setPhoneNumber(detailResult.getFormatted_phone_number());
        }
    }

    /**
     * Called on the response instance, with r being the request that was sent; any other ReqCode
     * is ignored.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T r, ReqCode code) {

        switch (code) {
            case PUT_POI_INTO_TRIP: {
                if (r instanceof AddPoiRequest && results != null) {
                    final AddPoiRequest requestOrigin = (AddPoiRequest) r;
                    // All writes go through one SugarTransactionHelper transaction, so the POI,
                    // version and detail records are stored together.
                    SugarTransactionHelper.doInTransaction(() -> saveAfterTransaction(requestOrigin, r));
                }
            }
            break;
        }
    }

    /**
     * requestOrigin and request are the same object passed twice; ids, opening hours and phone
     * numbers come from it, while the POI, collection and timestamp come from this instance's
     * results.
     */
    private void saveAfterTransaction(AddPoiRequest requestOrigin, Object request) {
        AddPoiResult.getPoi(results)
                .setParseMemberObjectId(requestOrigin.parseMemberObjectId)
                .setParseTripObjectId(requestOrigin.parseTripObjectId)
                .convertLocationToLatLng()
                .save();

        // Records the server's updatedAt as the trip's version, keyed by the trip id that was
        // sent.
        new VersionRequest(((AddPoiRequest) request).parseTripObjectId, results.updatedAt()).SAVE();

        // Details are keyed by the objectId the server gave the new POI, and not by any local id.
        POIDetailRequest detailRequest = new POIDetailRequest()
                .setObjectId(AddPoiResult.getPoi(results).getObjectId())
                .setOpeningHours(((AddPoiRequest) request).openingHours)
                .setWebsite(((AddPoiRequest) request).website)
                .setInternationalPhoneNumber(((AddPoiRequest) request).internationalPhoneNumber)
                .setPhoneNumber(((AddPoiRequest) request).phoneNumber);

        detailRequest.SAVE();

        // For a result that carries a collection and a POI whose custom flag is "1", the same
        // detail object is re-keyed to the collection's objectId and saved a second time.
        if (AddPoiResult.getCollection(results) != null) {
            if ("1".contentEquals(AddPoiResult.getPoi(results).customPoiFlag()))
                detailRequest.setObjectId(AddPoiResult.getCollection(results).getObjectId()).SAVE();
        }
    }

    /**
     * Chooses the transport-type mapping: when Util.isKrInAny matches any of the given types, the
     * KR variant of the POI's transport type is returned, otherwise the standard one.
     */
    public int filterKR(String[] types, POIInTripRequest poiInTrip) {
        if (Util.isKrInAny(types)) {
            return poiInTrip.compatKRTransportType();
        } else {
            return poiInTrip.compatTransportType();
        }
    }

    /**
     * Shape of the server's "results" payload: the created POI, an optional collection and the
     * timestamps.
     */
    public static class AddPoiResult {

        private String _id;
        private CollectionRequest collection;
        private String createdAt;
        private POIInTripRequest poi;
        private String updatedAt;

        /**
         * Static accessors that dereference their argument, so callers must check the result for
         * null first, as onSaveToDatabase does.
         */
        public static CollectionRequest getCollection(AddPoiResult addPoiResult) {
            return addPoiResult.collection;
        }

        public static POIInTripRequest getPoi(AddPoiResult addPoiResult) {
            return addPoiResult.poi;
        }

        public String _id() {
            return _id;
        }

        public String getObjectId() {
            return poi == null ? null : poi.getObjectId();
        }

        /**
         * Returns 0 when the response has no POI, so callers cannot tell that apart from a real
         * index of 0.
         */
        public double getPoiSequenceIndex() {
            return poi == null ? 0 : poi.getPoiSequenceIndex();
        }

        public POIInTripRequest poi() {
            return poi;
        }

        public String updatedAt() {
            return updatedAt;
        }
    }

    public String getAddress() {
        return address;
    }

    public String getCustomizeTransportationTimeFlag() {
        return customizeTransportationTimeFlag;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDaySequence() {
        return daySequence;
    }

    public String getInternationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    public String getParseTripObjectId() {
        return parseTripObjectId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public String getPoiBankNextId() {
        return poiBankNextId;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTransportationTime() {
        return transportationTime;
    }

    public String getTransportationType() {
        return transportationType;
    }

    public String getWebsite() {
        return website;
    }

    public String getStayTime() {
        return stayTime;
    }

    public AddPoiResult result() {
        return results;
    }

    public AddPoiRequest setAddToCollections(String addToCollections) {
        this.addToCollections = addToCollections;
        return this;
    }

    public AddPoiRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddPoiRequest setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public AddPoiRequest setCustomizeTransportationTimeFlag(String customizeTransportationTimeFlag) {
        this.customizeTransportationTimeFlag = customizeTransportationTimeFlag;
        return this;
    }

    public AddPoiRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public AddPoiRequest setDaySequence(String daySequence) {
        this.daySequence = daySequence;
        return this;
    }

    /**
     * Stores the int as its decimal string, so 3 becomes "3".
     */
    public AddPoiRequest setDaySequence(int daySequence) {
        this.daySequence = String.valueOf(daySequence);
        return this;
    }

    public AddPoiRequest setDelegateRouting(boolean delegateRouting) {
        this.delegateRouting = delegateRouting;
        return this;
    }

    public AddPoiRequest setInfoForPoiBank(InfoForPoiBank infoForPoiBank) {
        this.infoForPoiBank = infoForPoiBank;
        return this;
    }

    public AddPoiRequest setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public AddPoiRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public AddPoiRequest setLocation(GeoPoint location) {
        this.location = location;
        return this;
    }

    public AddPoiRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AddPoiRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public AddPoiRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public AddPoiRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public AddPoiRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public AddPoiRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public AddPoiRequest setPoiBankNextId(String poiBankNextId) {
        this.poiBankNextId = poiBankNextId;
        return this;
    }

    public AddPoiRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public AddPoiRequest setRevision(String revision) {
        this.revision = revision;
        return this;
    }

    public AddPoiRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public AddPoiRequest setStayTime(String stayTime) {
        this.stayTime = stayTime;
        return this;
    }

    public AddPoiRequest setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public AddPoiRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AddPoiRequest setTransportationTime(String transportationTime) {
        this.transportationTime = transportationTime;
        return this;
    }

    public AddPoiRequest setTransportationType(String transportationType) {
        this.transportationType = transportationType;
        return this;
    }

    public AddPoiRequest setWebsite(String website) {
        this.website = website;
        return this;
    }
}
