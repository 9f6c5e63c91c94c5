/*
 * Deprecated request for adding a POI to a collection, whose default constructor sets
 * customPoiFlag to "1". Callers fill the other fields through chained setters and attach the
 * server reply with setResult. onSaveToDatabase then writes a single CollectionRequest row keyed
 * by the reply's _id. Unlike AddCollectionRequest, it puts the contact fields on that row and
 * writes no POIDetailRequest.
 */
package com.talraria.app.request.cloud;

import android.content.Context;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Path;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.OpeningHours;

@Deprecated
public class AddCustomCollectionRequest extends CloudRequest implements SaveToDatabaseService, CloudConst
{
    /**
     * Same endpoint as AddCollectionRequest.API.
     */
    public static final String API = CloudRequest.DOMAIN + Path.ADD_COLLECTION.NAME;


    private String
            address;
    private String
            poiId;
    private String
            name;
    private String
            parseMemberObjectId;
    private String
            photoReference;
    private GeoPoint
            location;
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
     * Server reply attached through setResult. Its _id becomes the saved row's object id, and
     * while it is null nothing is saved.
     */
    private AddPoiRequest.AddPoiResult
            results;
    /**
     * Session token; only setToken sets it.
     */
    private String
            token;

    public AddCustomCollectionRequest() {
        // customPoiFlag starts as "1", though setCustomPoiFlag can still replace it.
        setCustomPoiFlag("1");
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

    public String getPoiId() {
        return poiId;
    }

    public String getWebsite() {
        return website;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode)
    {
        switch (reqCode)
        {
            // Only CUSTOM_POI_COLLECTION saves here. POI_COLLECTION and every other code do
            // nothing.
            case CUSTOM_POI_COLLECTION:
            {
                // Values are read from t, but the object id comes from this instance's results, so
                // the reply must be set on the instance this is called on.
                if(t instanceof AddCustomCollectionRequest && results instanceof AddPoiRequest.AddPoiResult)
                {
                    AddCustomCollectionRequest addCollectionRequest = (AddCustomCollectionRequest) t;

                    // Phone, international phone and website go on the collection row itself,
                    // because this path writes no detail row.
                    CollectionRequest collectionRequest = new CollectionRequest()
                            .setObjectId(results._id())
                            .setAddress(addCollectionRequest.address)
                            .setName(addCollectionRequest.name)
                            .setParseMemberObjectId(addCollectionRequest.parseMemberObjectId)
                            .setPhotoReference(addCollectionRequest.photoReference)
                            .setPoiId(addCollectionRequest.poiId)
                            .setCustomPoiFlag(addCollectionRequest.customPoiFlag)
                            .setInternationalPhoneNumber(addCollectionRequest.internationalPhoneNumber)
                            .setWebsite(addCollectionRequest.website)
                            .setPhoneNumber(addCollectionRequest.phoneNumber)
                            ;

                    // Photo size and coordinates are copied only when present, with coordinates
                    // stored as strings built with String.valueOf.
                    if (addCollectionRequest.photoInfo instanceof CollectionRequest.PhotoSize) {
                        collectionRequest
                                .setPhotoWidth(addCollectionRequest.photoInfo.width())
                                .setPhotoHeight(addCollectionRequest.photoInfo.height());
                    }

                    if (addCollectionRequest.location instanceof GeoPoint) {
                        collectionRequest.setLatitude(String.valueOf(addCollectionRequest.location.getLat()))
                                .setLongitude(String.valueOf(addCollectionRequest.location.getLng()));
                    }
                    // Opening hours, when present, are stored as a JSON string built with
                    // Result.GSON.
                    if (addCollectionRequest.openingHours instanceof OpeningHours)
                    {
                        collectionRequest.setOpeningHoursDBValue(Result.GSON.toJson(addCollectionRequest.openingHours));
                    }

                    collectionRequest.save();
                }
                break;
            }
        }
    }

    public AddPoiRequest.AddPoiResult result() {
        return results;
    }

    public AddCustomCollectionRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddCustomCollectionRequest setCustomPoiFlag(String customPoiFlag) {
        this.customPoiFlag = customPoiFlag;
        return this;
    }

    public AddCustomCollectionRequest setInternationalPhoneNumber(
        String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public AddCustomCollectionRequest setLocation(
        GeoPoint location) {
        this.location = location;
        return this;
    }

    public AddCustomCollectionRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AddCustomCollectionRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public AddCustomCollectionRequest setParseMemberObjectId(
        String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public AddCustomCollectionRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public AddCustomCollectionRequest setPhotoInfo(CollectionRequest.PhotoSize photoInfo) {
        this.photoInfo = photoInfo;
        return this;
    }

    public AddCustomCollectionRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public AddCustomCollectionRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    /**
     * Returns nothing, so it cannot be chained. It must run before onSaveToDatabase for the row to
     * be written.
     */
    public void setResult(AddPoiRequest.AddPoiResult results) {
        this.results = results;
    }

    public AddCustomCollectionRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AddCustomCollectionRequest setWebsite(String website) {
        this.website = website;
        return this;
    }
}
