/*
 * Carries one POI that is to be put into a trip, together with its details, and stores the
 * server's answer locally once the call has returned. The constructor copies the core fields from
 * an existing POIInTripRequest, and chained setters fill in the rest. For PUT_POI_INTO_TRIP,
 * onSaveToDatabase runs saveToDatabase inside one transaction. That method saves the returned POI,
 * then records a new trip version, then saves the detail fields. It saves the details a second
 * time, under the collection id, for custom POIs that come with a collection. The AddPoiResult
 * held in results is the shared state all of these steps read.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.cipher.db.SugarTransactionHelper;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.OpeningHours;

public class ReplacePoiRequest extends CloudRequest
        implements
        SaveToDatabaseService,
        CloudConst {

    private static final String TAG = "AddPoiRequest";

    /**
     * Joins the shared DOMAIN with the path name that Path.REPLACE_POI provides.
     */
    public static final String API = DOMAIN + Path.REPLACE_POI.NAME;

    /**
     * Every value is held as text. setDaySequence(int) turns a number into text before storing it.
     */
    private String address,
            customizeTransportationTimeFlag,
            phoneNumber,
            daySequence,
            dataSource,
            internationalPhoneNumber,
            parseMemberObjectId,
            startTime,
            language,
            photoReference,
            poiId,
            poiBankNextId,
            thumbnailUrl,
            transportationTime,
            transportationType,
            stayTime,
            name,
            website,
            tripId,
            revision,
            token;

    /**
     * The server's reply. onSaveToDatabase does nothing while this is null, and saveToDatabase
     * reads the POI, the collection and updatedAt from it.
     */
    private AddPoiResult results;

    private int[] categories;

    private GeoPoint location;

    private OpeningHours openingHours;

    private InfoForPoiBank infoForPoiBank;

    /**
     * Only the bank id, trip id, address, object id, location, name and data source are copied.
     * Every other field stays null until its setter is called.
     */
    public ReplacePoiRequest(POIInTripRequest poiInTripRequest) {
        setPoiBankNextId(poiInTripRequest.getPoiBankId())
                .setTripId(poiInTripRequest.getParseTripObjectId())
                .setAddress(poiInTripRequest.getAddress())
                .setPoiId(poiInTripRequest.getObjectId())
                .setLocation(poiInTripRequest.convertLatLngToLocation())
                .setName(poiInTripRequest.getName())
                .setDataSource(poiInTripRequest.dataSource());
    }

    /**
     * Precondition: results is non-null and holds a POI, because the first line uses that POI
     * without a check. The POI is stamped with the member id and trip id of the request, turned
     * into its lat/lng form and saved. onSaveToDatabase passes the same object as both arguments.
     */
    private void saveToDatabase(ReplacePoiRequest request, Object object) {
        AddPoiResult.getPoi(results).setParseMemberObjectId(request.parseMemberObjectId)
                .setParseTripObjectId(request.tripId)
                .convertLocationToLatLng()
                .save();

        ReplacePoiRequest sourceRequest = (ReplacePoiRequest) object;

        // Records that the trip changed, using the trip id together with the updatedAt value from
        // the server's reply.
        new VersionRequest(sourceRequest.tripId, results.updatedAt()).SAVE();

        // The detail fields come from the request, but the key is the object id that the server
        // gave the returned POI.
        POIDetailRequest poiDetailRequest = new POIDetailRequest().setObjectId(AddPoiResult
                .getPoi(results).getObjectId())
                .setOpeningHours(sourceRequest.openingHours)
                .setWebsite(sourceRequest.website)
                .setInternationalPhoneNumber(sourceRequest.internationalPhoneNumber)
                .setPhoneNumber(sourceRequest.phoneNumber);

        poiDetailRequest.SAVE();

        // Custom POIs saved into a collection also store their details under the collection's id
        if (AddPoiResult.getCollection(results) != null
                && "1".contentEquals(AddPoiResult.getPoi(results).customPoiFlag())) {
            // Reuses the same detail object and changes only its id, so the second save writes the
            // same opening hours, website and phone numbers again.
            poiDetailRequest.setObjectId(AddPoiResult.getCollection(results).getObjectId()).SAVE();
        }
    }


    /**
     * The server's reply: the POI, an optional collection, timestamps and an id. Nothing in this
     * class assigns its fields; they are read only through its accessors.
     */
    public static class AddPoiResult {

        /**
         * The static accessors take the reply as an argument and throw if it is null. The instance
         * methods below instead guard against a missing POI.
         */
        public static CollectionRequest getCollection(AddPoiResult results) {
            return results.collection;
        }

        public static POIInTripRequest getPoi(AddPoiResult results) {
            return results.poi;
        }

        public String _id() {
            return this._id;
        }

        /**
         * Returns null when no POI is present.
         */
        public String getObjectId() {
            return null == poi ? null : poi.getObjectId();
        }

        /**
         * Returns 0.0 when no POI is present, so callers always get a number.
         */
        public double getPoiSequenceIndex() {
            return null == poi ? 0.0 : poi.getPoiSequenceIndex();
        }

        public POIInTripRequest poi() {
            return this.poi;
        }

        public String updatedAt() {
            return updatedAt;
        }

        private String updatedAt;

        private POIInTripRequest poi;

        private CollectionRequest collection;

        private String createdAt;

        private String _id;
    }

    /**
     * Returns compatKRTransportType when Util.isKrInAny reports a match in filterList, and
     * compatTransportType otherwise. It reads only the given POI, not this request's fields.
     */
    public int filterKR(String[] filterList, POIInTripRequest poiInTripRequest) {
        return Util.isKrInAny(filterList)
                ? poiInTripRequest.compatKRTransportType()
                : poiInTripRequest.compatTransportType();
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

    public String getStayTime() {
        return stayTime;
    }

    public String getTransportationTime() {
        return transportationTime;
    }

    public String getTransportationType() {
        return transportationType;
    }

    public String getTripId() {
        return tripId;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Only PUT_POI_INTO_TRIP leads to a write; every other code is ignored.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        switch (reqCode) {
            case PUT_POI_INTO_TRIP:

                // The check uses this object's results, while the field values come from the
                // result argument. Both must be usable for the save to run.
                if (result instanceof ReplacePoiRequest
                        && null != results) {
                    ReplacePoiRequest request = (ReplacePoiRequest) result;
                    // The POI, version and detail saves run inside one doInTransaction call so
                    // that they are grouped together.
                    SugarTransactionHelper.doInTransaction(() -> saveToDatabase(request, result));
                }

                break;
        }
    }

    /**
     * Returns null until the server's reply has been set.
     */
    public AddPoiResult result() {
        return results;
    }

    /**
     * Each setter returns this so that calls can be chained, as the constructor does.
     */
    public ReplacePoiRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public ReplacePoiRequest setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public ReplacePoiRequest setCustomizeTransportationTimeFlag(String customizeTransportationTimeFlag) {
        this.customizeTransportationTimeFlag = customizeTransportationTimeFlag;
        return this;
    }

    public ReplacePoiRequest setDataSource(String s) {
        this.dataSource = s;
        return this;
    }

    /**
     * Stores the number as decimal text; for example, 3 becomes "3".
     */
    public ReplacePoiRequest setDaySequence(int daySequence) {
        this.daySequence = String.valueOf(daySequence);
        return this;
    }

    public ReplacePoiRequest setInfoForPoiBank(InfoForPoiBank infoForPoiBank) {
        this.infoForPoiBank = infoForPoiBank;
        return this;
    }

    public ReplacePoiRequest setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public ReplacePoiRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public ReplacePoiRequest setLocation(GeoPoint location) {
        this.location = location;
        return this;
    }

    public ReplacePoiRequest setName(String name) {
        this.name = name;
        return this;
    }

    public ReplacePoiRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public ReplacePoiRequest setParseMemberObjectId(String memberObjectId) {
        this.parseMemberObjectId = memberObjectId;
        return this;
    }

    public ReplacePoiRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public ReplacePoiRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public ReplacePoiRequest setPoiBankNextId(String poiBankNextId) {
        this.poiBankNextId = poiBankNextId;
        return this;
    }

    public ReplacePoiRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public ReplacePoiRequest setRevision(String revision) {
        this.revision = revision;
        return this;
    }

    public ReplacePoiRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public ReplacePoiRequest setStayTime(String stayTime) {
        this.stayTime = stayTime;
        return this;
    }

    public ReplacePoiRequest setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public ReplacePoiRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public ReplacePoiRequest setTransportationTime(String transportationTime) {
        this.transportationTime = transportationTime;
        return this;
    }

    public ReplacePoiRequest setTransportationType(String transportationType) {
        this.transportationType = transportationType;
        return this;
    }

    public ReplacePoiRequest setTripId(String tripId) {
        this.tripId = tripId;
        return this;
    }

    public ReplacePoiRequest setWebsite(String website) {
        this.website = website;
        return this;
    }

    /**
     * Stores the text as given, with no check, beside the int overload.
     */
    public ReplacePoiRequest setDaySequence(String daySequence) {
        this.daySequence = daySequence;
        return this;
    }
}
