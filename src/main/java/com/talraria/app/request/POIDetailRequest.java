/*
 * Describes a place's details and also serves as the request, the parsed response and the local
 * PoiDetail row. A query constructor builds paging parameters for one member's detail records.
 * After a detail fetch, onSaveToDatabase stores the nested results row keyed by objectId. query
 * reads the row back by the same key, and deserialize turns a stored string map back into an
 * object. Both the network and local paths hand the data over through results(), so callers read
 * it the same way.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.Table;
import database.PrimaryKey;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.cloud.GetPoiDetailRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.poi.Location;
import com.talraria.core.poi.Photo;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

/**
 * objectId (_id) is the primary key and must be unique and non-null; saving without it is skipped
 * in onSaveToDatabase.
 */
@Table(name = "PoiDetail")
public class POIDetailRequest extends Result
        implements Const, SaveToDatabaseService, OnQueryDBListener<POIDetailRequest>, Result.GsonDeserializeCallback<POIDetailRequest> {

    public final static String PATH = "/1/classes/PoiDetail";

    public final static String API = RequestApi.DOMAIN + PATH;

    /**
     * Detail endpoints on the app domain; the bank endpoint uses its own fixed host instead of
     * RequestApi.DOMAIN.
     */
    public final static String API_GET_POI_DETAIL = new StringBuilder(RequestApi.DOMAIN).append(Path.GET_POI_DETAIL.NAME).toString();

    public final static String API_GET_POI_DETAIL_FROM_COLLECTION = new StringBuilder(RequestApi.DOMAIN).append(Path.GET_POI_DETAIL_FROM_COLLECTION.NAME).toString();

    public final static String API_GET_POI_DETAIL_FROM_BANK = "https://places-api.example"+Path.GET_POI_DETAIL_FROM_BANK.NAME;

    @Column(name = "openingHours")
    private OpeningHours openingHours;

    @Column(name = "phoneNumber")
    private String phoneNumber;

    @Column(name = "internationalPhoneNumber")
    private String internationalPhoneNumber;

    @Ignore
    String where, limit, count, skip;

    @Column(name = "facebook")
    private String facebook;

    @Column(name = "wikipedia")
    private String wikipedia;

    @Column(name = "website")
    private String website;

    private String poiId;

    @Ignore
    private POIDetailRequest results;

    private Location location;

    private String name, address;

    @Column(name = "objectId", unique = true, notNull = true)
    @PrimaryKey
    private String _id;

    private String photoReference;

    @Column(name = "originalName")
    private String originalName;

    private String customPoiFlag;
    private String dataSource;
    private String poiBankId;

    private List<Photo> photos;

    public POIDetailRequest() {}
    public POIDetailRequest(String id) { _id = id; }

    public POIDetailRequest(Member member, DetailResult detailResult, String id) {
        internationalPhoneNumber=detailResult.getInternational_phone_number();
        openingHours=detailResult.getOpening_hours();
        phoneNumber=detailResult.getFormatted_phone_number();
        website=detailResult.getWebsite();
        address=detailResult.getAddress();
        photos=detailResult.getPhotos();
        poiBankId=detailResult.getPoiBankNextId();
        dataSource=detailResult.getDataSource();
        photoReference=detailResult.getPhotoReference();
    }

    /**
     * Filters on parseMemberObjectId with a URI-encoded JSON where clause. With wait set it asks
     * for limit "0" and count "1"; otherwise it pages with skip and up to 1000 rows, for example
     * skip 2000 fetches rows 2000 to 2999.
     */
    public POIDetailRequest(boolean wait, String objectId, int skip) {
        JsonBuilder params = new JsonBuilder();
        where = params.put("parseMemberObjectId", objectId).build();
        where = Uri.encode(where);

        if (wait) {
            this.limit = String.valueOf(0);
            this.count = String.valueOf(1);
        } else {
            this.skip = String.valueOf(skip);
            this.limit = Uri.encode("1000");
        }
    }

    public String address() {
        return address;
    }

    /**
     * Returns -1 when count was never set or is not a number; parseInt throws
     * NumberFormatException on null too. The error is also logged to Crashlytics. For example "42"
     * gives 42 and null gives -1.
     */
    public int count() {
        int count = -1;
        try {
            count = Integer.parseInt(this.count);
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return count;
    }

    public String facebook() {
        return facebook;
    }

    public String getCustomPoiFlag() {
        return customPoiFlag;
    }

    /**
     * When no explicit source is set, it is derived from the custom-POI flag through
     * POIInTripRequest.dataSource.
     */
    public String getDataSource() {
        return TextUtils.isEmpty(dataSource)?
                POIInTripRequest.dataSource(getCustomPoiFlag())
                :dataSource;
    }

    public String getInternationPhoneNumber() {
        return internationalPhoneNumber;
    }

    public Location getLocation() {
        return location;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getPoiBankId() {
        return poiBankId;
    }

    public String getPoiId() {
        return poiId;
    }

    public String name() {
        return name;
    }

    public String objectId() {
        return _id;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        // Only QUERY_POI_DETAIL stores anything. Other codes do nothing.
        switch (reqCode) {
            case QUERY_POI_DETAIL:
                POIDetailRequest results = results();
                // Saves the nested results, not this object, and only when it came from a
                // GetPoiDetailRequest and carries the primary key.
                if (request instanceof GetPoiDetailRequest && results != null
                        && !TextUtils.isEmpty(results._id)) {
                    results.save();
                }
                break;
        }
    }

    public String originalName() {
        return originalName;
    }

    public String phoneNumber() {
        return phoneNumber;
    }

    public POIDetailRequest results() {
        return results;
    }

    public POIDetailRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public POIDetailRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public POIDetailRequest setFacebook(String facebook) {
        this.facebook = facebook;
        return this;
    }

    public POIDetailRequest setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public POIDetailRequest setLocation(Location location) {
        this.location = location;
        return this;
    }

    public POIDetailRequest setName(String name) {
        this.name = name;
        return this;
    }

    public POIDetailRequest setObjectId(String objectId) {
        _id = objectId;
        return this;
    }

    public POIDetailRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public POIDetailRequest setOriginalName(String originalName) {
        this.originalName = originalName;
        return this;
    }

    public POIDetailRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public POIDetailRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public POIDetailRequest setPhotos(List<Photo> photos) {
        this.photos = photos;
        return this;
    }

    public POIDetailRequest setPoiBankId(String poiBankId) {
        this.poiBankId = poiBankId;
        return this;
    }

    public POIDetailRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public POIDetailRequest setResults(POIDetailRequest results) {
        this.results = results;
        return this;
    }

    public POIDetailRequest setWebsite(String website) {
        this.website = website;
        return this;
    }

    public POIDetailRequest setWikipedia(String wikipedia) {
        this.wikipedia = wikipedia;
        return this;
    }

    public String website() {
        return website;
    }

    public String wikipedia() {
        return wikipedia;
    }

    @Override
    public POIDetailRequest deserialize(Map<String, String> map) {

        OpeningHours openingHours = null;
        String targetStr = map.get("openingHours");

        // Opening hours are stored as a JSON string. Empty or malformed JSON leaves them null, and
        // malformed JSON also prints a stack trace.
        try {
            if (!TextUtils.isEmpty(targetStr)) {
                openingHours = (OpeningHours) GSON.fromJson(targetStr, OpeningHours.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        targetStr = map.get("objectId");
        String internationalPhoneNumber = map.get("internationalPhoneNumber");
        String phoneNumber = map.get("phoneNumber");
        String website = map.get("website");
        // Name and address are looked up under the upper-case keys "NAME" and "ADDRESS".
        String name = map.get("name".toUpperCase());
        String address = map.get("address".toUpperCase());

        return new POIDetailRequest()
                .setObjectId(targetStr)
                .setInternationalPhoneNumber(internationalPhoneNumber)
                .setOpeningHours(openingHours)
                .setPhoneNumber(phoneNumber)
                .setWebsite(website)
                .setName(name)
                .setAddress(address);
    }

    @Override
    public POIDetailRequest query(Context context, ReqCode reqCode) {

        // Looks up rows whose objectId equals this object's _id and wraps the first match in a new
        // object's results. If nothing matches, or the code is not QUERY_POI_DETAIL, the wrapper's
        // results stay null.
        POIDetailRequest results = this;
        POIDetailRequest menuSelect = new POIDetailRequest();

        switch (reqCode){
            case QUERY_POI_DETAIL :
                List<POIDetailRequest> resultList = query(results, condition("objectId"), results._id);
                if (!resultList.isEmpty()){
                    results =  resultList.get(0);
                    menuSelect.results = results;
                }

                break;
        }
        return menuSelect;
    }
}
