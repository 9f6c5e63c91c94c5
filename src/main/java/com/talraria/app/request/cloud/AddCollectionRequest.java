/*
 * Holds the fields of one POI being added to a member's collection and mirrors the server's reply
 * into the local database. Callers fill it through one of the constructors or the chained setters,
 * then attach the reply with setResult. onSaveToDatabase then copies the request's fields into a
 * CollectionRequest row and a POIDetailRequest row, both keyed by the reply's _id. If no reply was
 * attached, nothing is saved.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.Path;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;

public class AddCollectionRequest extends CloudRequest implements SaveToDatabaseService, CloudConst
{
    public static final String PATH = "/1/functions/addCollection";

    public static final String API = CloudRequest.DOMAIN + Path.ADD_COLLECTION.NAME;

    private String
            address;
    private String
            _id		;
    private String
            poiId;
    /**
     * POI bank id, returned by getPoiBankId and stored as the local row's bank id. The Data
     * constructor leaves it null for source "4".
     */
    private String
            poiBankNextId;
    private String
            name;
    /**
     * Object id of the owning member, copied onto the saved collection row.
     */
    private String
            parseMemberObjectId;
    private String
            photoReference;
    private GeoPoint
            location;
    /**
     * Passed unchanged to the saved row. Of the constructors, only the deprecated one sets it.
     */
    private String
            customPoiFlag;
    private String
            phoneNumber;
    private String
            internationalPhoneNumber;
    private OpeningHours
            openingHours;
    private String
            website;
    private CollectionRequest.PhotoSize
            photoInfo;
    /**
     * Server reply attached through setResult. Its _id becomes the object id of both local rows,
     * and while it is null onSaveToDatabase writes nothing.
     */
    private AddPoiRequest.AddPoiResult
            results;
    private String
            dataSource;
    private String
            language;
    private String
            duration;
    private int[]
            categories;
    /**
     * Holds the bank id together with the creation time in whole seconds. Left null when the Data
     * constructor sees source "4".
     */
    private InfoForPoiBank
            infoForPoiBank;

    /**
     * Member session token, copied from Member.getToken by both constructors.
     */
    private String
            token;
    /** The trip container and its folder the POI goes into; null for the member's own collections. */
    private String
            containerId;
    /**
     * Set only through setFolderId; neither constructor fills it.
     */
    private String
            folderId;

    @Deprecated
    public AddCollectionRequest(Member member, CollectionRequest collectionRequest, DetailResult detailResult)
    {
        // A null member returns before collectionRequest or detailResult is read, leaving every
        // field null. With a non-null member, both of those arguments must be non-null.
        if (member == null) return;

        // setPoiBankNextId runs twice in this chain, so detailResult's bank id replaces the one
        // from collectionRequest, even when it is null.
        setParseMemberObjectId(member.getObjectId())
                .setToken(member.getToken())
                .setAddress(collectionRequest.getAddress())
                .setPoiId(collectionRequest.getPoiId())
                .setPoiBankNextId(collectionRequest.getPoiBankId())
                .setName(collectionRequest.getName())
                .setPhotoReference(collectionRequest.getPhotoReference())
                .setLocation(collectionRequest.getLocation())
                .setCustomPoiFlag(collectionRequest.getCustomPoiFlag())
                .setPhotoInfo(collectionRequest.getPhotoInfo())

                .setPhoneNumber(detailResult.getFormatted_phone_number())
                .setOpeningHours(detailResult.getOpening_hours())
                .setWebsite(detailResult.getWebsite())
                .setInternationalPhoneNumber(detailResult.getInternational_phone_number())
                .setDataSource(detailResult.getDataSource())
                .setPoiBankNextId(detailResult.getPoiBankNextId())
                .setCategories(detailResult.categories())
                .setInfoForPoiBank(detailResult.infoForPoiBank())
                .setDuration(detailResult.duration())
                .setLanguage(detailResult.language())
        ;
    }

    /**
     * A null member leaves the request empty; otherwise data and data.location() must be non-null.
     * The member supplies the member object id and token.
     */
    public AddCollectionRequest(Member member, final Data data)
    {
        if(member == null)
        {
            return;
        }

        final String dataSource = data.dataSource();
        // When dataSource equals "4", the bank id and InfoForPoiBank stay null. Any other value,
        // null included, uses data.id() for both, with the time cut to seconds; for example, 12345
        // ms becomes 12.
        final boolean isCustom = "4".equals(dataSource);

        // setAddress is called twice with the same value. poiId, customPoiFlag, the photo fields
        // and the contact fields stay null on this path.
        setParseMemberObjectId(member.getObjectId())
                .setToken(member.getToken())
                .setName(data.name())
                .setAddress(data.address())
                .setLocation(data.location().toGeoPoint())
                .setDataSource(dataSource)
                .setPoiBankNextId(isCustom ? null : data.id())
                .setCategories(data.categories())
                .setInfoForPoiBank(!isCustom ? new InfoForPoiBank(data.id(), System.currentTimeMillis() / 1000L) : null)
                .setDuration(data.duration())
                .setAddress(data.address());
    }

    public String _id() {
        return _id;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomPoiFlag() {
        return customPoiFlag;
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

    public CollectionRequest.PhotoSize getPhotoInfo() {
        return photoInfo;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    /**
     * Returns poiBankNextId under a getter name that differs from the field.
     */
    public String getPoiBankId() {
        return poiBankNextId;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getWebsite() {
        return website;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode)
    {
        // Only the two collection codes save anything; every other ReqCode passes through without
        // effect.
        switch (reqCode)
        {
            case CUSTOM_POI_COLLECTION:
            case POI_COLLECTION:
            {
                // The saved values come from t, while the object id comes from this instance's
                // results. The result must therefore be set on the instance this method is called
                // on.
                if(t instanceof AddCollectionRequest && results instanceof AddPoiRequest.AddPoiResult)
                {
                    AddCollectionRequest addCollectionRequest = (AddCollectionRequest) t;

                    // Contact fields and opening hours are not placed on this row in the builder;
                    // the contact fields go only to the detail row below.
                    CollectionRequest collectionRequest = new CollectionRequest()
                            .setObjectId(results._id())
                            .setAddress(addCollectionRequest.address)
                            .setName(addCollectionRequest.name)
                            .setParseMemberObjectId(addCollectionRequest.parseMemberObjectId)
                            .setPhotoReference(addCollectionRequest.photoReference)
                            .setPoiId(addCollectionRequest.poiId)
                            .setPoiBankId(addCollectionRequest.poiBankNextId)
                            .setCustomPoiFlag(addCollectionRequest.customPoiFlag)
                            ;

                    // Photo size, coordinates and opening hours are copied only when present.
                    // Coordinates are stored as strings built with String.valueOf.
                    if (addCollectionRequest.photoInfo instanceof CollectionRequest.PhotoSize) {
                        collectionRequest
                                .setPhotoWidth(addCollectionRequest.photoInfo.width())
                                .setPhotoHeight(addCollectionRequest.photoInfo.height());
                    }

                    if (addCollectionRequest.location instanceof GeoPoint) {
                        collectionRequest.setLatitude(String.valueOf(addCollectionRequest.location.getLat()))
                                .setLongitude(String.valueOf(addCollectionRequest.location.getLng()));
                    }
                    if (addCollectionRequest.openingHours instanceof OpeningHours)
                    {
                        // Opening hours are kept as a JSON string built with Result.GSON.
                        collectionRequest.setOpeningHoursDBValue(Result.GSON.toJson(addCollectionRequest.openingHours));
                    }

                    // The collection row is saved before the detail row, and both share
                    // results._id() as their object id.
                    collectionRequest.save();

                    //Save POIDetail
                    POIDetailRequest poiDetailRequest = new POIDetailRequest()
                            .setObjectId(results._id())
                            .setInternationalPhoneNumber(addCollectionRequest.internationalPhoneNumber)
                            .setWebsite(addCollectionRequest.website)
                            .setPhoneNumber(addCollectionRequest.phoneNumber)
                            .setOpeningHours(addCollectionRequest.openingHours);

                    // The detail row holds the phone numbers, website and opening hours object. It
                    // is written through SAVE(), not save().
                    poiDetailRequest.SAVE();
                }
                break;
            }
        }
    }

    public AddPoiRequest.AddPoiResult result() {
        return results;
    }

    public AddCollectionRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show here.
     */
    public AddCollectionRequest setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public AddCollectionRequest setCustomPoiFlag(String customPoiFlag) {
        this.customPoiFlag = customPoiFlag;
        return this;
    }

    public AddCollectionRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public AddCollectionRequest setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public AddCollectionRequest setInfoForPoiBank(InfoForPoiBank infoForPoiBank) {
        this.infoForPoiBank = infoForPoiBank;
        return this;
    }

    public AddCollectionRequest setInternationalPhoneNumber(
        String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public AddCollectionRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public AddCollectionRequest setLocation(
        GeoPoint location) {
        this.location = location;
        return this;
    }

    public AddCollectionRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AddCollectionRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public AddCollectionRequest setParseMemberObjectId(
        String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public AddCollectionRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public AddCollectionRequest setPhotoInfo(CollectionRequest.PhotoSize photoInfo) {
        this.photoInfo = photoInfo;
        return this;
    }

    public AddCollectionRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public AddCollectionRequest setPoiBankNextId(String poiBankNextId) {
        this.poiBankNextId = poiBankNextId;
        return this;
    }

    public AddCollectionRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing and cannot be chained. It must run before
     * onSaveToDatabase for anything to be stored.
     */
    public void setResult(AddPoiRequest.AddPoiResult results) {
        this.results = results;
    }

    public AddCollectionRequest setContainerId(String containerId) {
        this.containerId = containerId;
        return this;
    }

    public AddCollectionRequest setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public AddCollectionRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AddCollectionRequest setWebsite(String website) {
        this.website = website;
        return this;
    }
}
