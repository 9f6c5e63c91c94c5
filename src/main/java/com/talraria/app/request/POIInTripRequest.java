/*
 * Holds one stop of a trip and moves it between the server's JSON, a local database table, Android
 * Parcels and screen intents. The same type also carries the query parameters for fetching stops
 * and wraps lists of stops as `results`. Most values are kept as strings. Accessors parse them and
 * fall back to defaults. Several getters (`dataSource()`, `getLatitude()`, `location()`,
 * `route()`, `getPoiSequenceBigIndex()`) store what they derive back into the field, so later
 * calls see the cached value. `writeToParcel` and the `Parcel` constructor must move fields in the
 * same order. `insertIntoDB` and `query` choose their work by `ReqCode`.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import logging.AppLogger;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.explore.detail.CarRentalSpotsActivity;
import com.talraria.app.feature.explore.detail.MoreExperienceV2SpotsActivity;
import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.plans.adapter.wrapper.TripDayWrapper;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.app.result.delegate.OnInsertIntoDBListener;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;
import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.TripInfo;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.Location;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;

import gapchenko.llttz.Converter;
import gapchenko.llttz.stores.TimeZoneListStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@Table(name = "PoiInTrip")
public class POIInTripRequest extends Result implements Const, Parcelable, OnInsertIntoDBListener, OnQueryDBListener<POIInTripRequest>, Result.GsonDeserializeCallback<POIInTripRequest>
{
    /**
     * String codes for where a stop came from, compared by equals against `dataSource()`. SOURCE
     * retention keeps the annotation out of the compiled class, so the interface only serves as a
     * holder for the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource {
        String Google = "0";
        String FourSquare = "1";
        String PoiBank = "3";
        String Custom = "4";
        String ACCURATE_SEARCH = "5";
        String ADDED_FROM_PRODUCT = "6";
        String EMPTY = "7";
        String OTHER = "-1";
    }

    /**
     * As a bit mask, 15 is binary 1111, so with no stored transit mode `transMode()` lists all
     * four transit modes.
     */
    public static final int DEFAULT_TRANSIT_MODE = 15;
    /**
     * Floor applied by `getDrivingRestriction()`. Bit 0 is not read by `drivingRestriction()`, so
     * this floor value by itself yields no avoid list.
     */
    public static final int MIN_DRIVING_RESTRICTION = 1;

    /**
     * BigDecimal context with 256 significant digits, for operations that accept a MathContext.
     */
    public static final MathContext MAX_CONTEXT = new MathContext(256);

    /**
     * Shared BigDecimal values. `_10` is the default sequence index that
     * `getPoiSequenceBigIndex()` and `setPoiSequenceIndex(String)` fall back to.
     */
    public static final BigDecimal _0 = BigDecimal.valueOf(0.0);
    public static final BigDecimal _1 = BigDecimal.valueOf(1.0);
    public static final BigDecimal _2 = BigDecimal.valueOf(2.0);
    public static final BigDecimal _10 = BigDecimal.valueOf(10.0);

    /**
     * Equals the default of 10 that `getPoiSequenceIndex()` returns when no index is set.
     */
    public static final double MIN_POI_SEQUENCE_INDEX = 10.0;

    /**
     * Run through `dataSource(String)`, the flag "1" maps to `DataSource.Custom`.
     */
    public static final String DEFAULT_CUSTOM_POI_FLAG = "1";

    public static final String PATH = "/1/classes/PoiInTrip";

    /**
     * Full endpoints built by prefixing `RequestApi.DOMAIN` to each path. The `Path` names come
     * from the implemented `Const` interface.
     */
    public static final String API = RequestApi.DOMAIN + PATH;
    public static final String API_POST_TEXT_NOTE = RequestApi.DOMAIN + Path.POST_TEXT_NOTE.NAME;
    public static final String API_START_TIME = RequestApi.DOMAIN + Path.EDIT_START_TIME.NAME;
    public static final String API_ALIAS_NAME = RequestApi.DOMAIN + Path.EDIT_ALIAS_NAME_OF_POI.NAME;
    public static final String API_STAY_TIME = RequestApi.DOMAIN + Path.EDIT_STAY_TIME.NAME;
    public static final String API_CUSTOM_TRANSPORT_TIME = RequestApi.DOMAIN + Path.CUSTOMIZE_TRANSPORTATION_TIME.NAME;
    public static final String API_GET = RequestApi.DOMAIN + Path.GET_POIS_OF_TRIP.NAME;
    public static final String API_GET_SIMPLE = RequestApi.DOMAIN + Path.GET_TRIP_INFO_BY_QR_CODE.NAME;

    /**
     * Seconds as a string. `getStayTime()` turns "3600" into 3,600,000 ms and
     * `getStayTimeMinutes()` into 60.0.
     */
    public static final String DEFAULT_STAY_TIME = String.valueOf(3600);

    /**
     * Rebuilds instances through the `Parcel` constructor below, which reads fields in the order
     * `writeToParcel` wrote them.
     */
    public static final Parcelable.Creator<POIInTripRequest> CREATOR = new Parcelable.Creator<POIInTripRequest>() {
        @Override
        public POIInTripRequest createFromParcel(Parcel in) {
            return new POIInTripRequest(in);
        }

        @Override
        public POIInTripRequest[] newArray(int size) {
            return new POIInTripRequest[size];
        }
    };

    @Ignore
    private transient SparseArray<TripDayWrapper> makeUpResluts;

    @Column(name = "address")
    private String address;

    /**
     * Day number as a string. `daySequence()` parses it and falls back to 1 when it is not all
     * digits.
     */
    @Column(name = "daySequence")
    @Deprecated
    private String daySequence;

    @Column(name = "googleReference")
    private String googleReference;

    @Column(name = "latitude")
    private String latitude;

    @Column(name = "longitude")
    private String longitude;

    @Column(name = "name")
    private String name;

    /**
     * Server objectId of the stop and primary key of the table, so it must be unique and not null
     * when saved.
     */
    @Column(name = "objectId", unique = true, notNull = true)
    @PrimaryKey
    private String _id;

    @Column(name = "parseTripObjectId")
    private String parseTripObjectId;

    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;

    @Column(name = "transportationType")
    private String transportationType;

    @Column(name = "transportationTime")
    private String transportationTime;

    /**
     * Attached route. Only `parseRouteObjectId` is stored, and `getParseRouteObjectId()` fills it
     * from this object when empty.
     */
    @Ignore
    RouteRequest route;

    @Column(name = "parseRouteObjectId")
    private String parseRouteObjectId;

    @Column(name = "customPoiFlag")
    private String customPoiFlag;

    @Column(name = "noteIdForEvernote")
    private String noteIdForEvernote;

    @Column(name = "noteTypeForEvernote")
    private String noteTypeForEvernote;

    @Column(name = "transitMode")
    private String transitMode;

    @Column(name = "transitRoutingPreference")
    private String transitRoutingPreference;

    @Column(name = "parseTextNoteObjectId")
    private String parseTextNoteObjectId;

    /**
     * Attached text note. Only `parseTextNoteObjectId` is stored, filled from this object by
     * `getParseTextNoteObjectId()` when empty.
     */
    @Ignore
    TextNoteRequest textNote;

    @Column(name = "customizeTransportationTimeFlag")
    private String customizeTransportationTimeFlag;

    @Column(name = "customizeTransportationTime")
    private String customizeTransportationTime;

    @Column(name = "poiId")
    private String poiId;

    /**
     * Read from and written to JSON under "poiBankNextId", but stored in the "poiBankId" column.
     */
    @Column(name = "poiBankId")
    @SerializedName("poiBankNextId")
    private String poiBankId;

    @Column(name = "dataSource")
    private String dataSource;

    @Column(name = "aliasName")
    private String aliasName;

    @Column(name = "drivingRestriction")
    private String drivingRestriction;

    /**
     * JSON name is "polyline". "overviewPolyline" is also accepted when reading.
     */
    @Column(name = "overviewPolyline")
    @SerializedName(alternate = { "overviewPolyline" }, value = "polyline")
    private String overviewPolyline;

    @Column(name = "photoReference")
    private String photoReference;

    @Column(name = "photoUrl")
    private String photoUrl;

    @Column(name = "timeZone")
    private String timeZone;

    @Column(name = "description")
    private String description;

    String thumbnailUrl;

    @Ignore
    String phoneNumber;

    @Ignore
    String website;

    @Ignore
    String internationalPhoneNumber;

    @Ignore
    OpeningHours openingHours;

    /**
     * The fields from here to `limit` are request parameters set by the String constructors.
     * `count` is also parsed by `count()`.
     */
    @Ignore
    String skip;

    @Ignore
    String where;

    @Ignore
    String order;

    @Ignore
    String keys;

    @Ignore
    String count;

    @Ignore
    String limit;

    /**
     * Coordinates as a point. It serves as the fallback for `latitude()` and `longitude()` when
     * the string fields are empty, and it is built from them by `location()`.
     */
    @Ignore
    GeoPoint location;

    @Ignore
    private String language;

    /**
     * List of stops carried by a response, a query result or the list constructor. `insertIntoDB`
     * saves it.
     */
    @Ignore
    private List<POIInTripRequest> results;

    @Ignore
    private int[] categories; // 地點類別

    /**
     * Ordering key of the stop. BigDecimal keeps decimal values exact. Unset reads as 10.
     */
    @Column(name = "poiSequenceIndex")
    private BigDecimal poiSequenceIndex;

    @Ignore
    @Deprecated
    private TripInfo mTripInfo;

    @Ignore
    private String originalName; // the original name

    @Ignore
    private String id;

    @Ignore
    private String customizeStartTime;

    /**
     * Transient and not written to the Parcel, so a Parcel copy always reads false.
     */
    @Ignore
    private transient boolean isRequestArrange;

    @Ignore
    private boolean isContainCoupon;

    /**
     * Stay time in seconds as a string. JSON "stayTime" is primary and "stay_time" is also
     * accepted.
     */
    @Column(name = "stayTime")
    @SerializedName(alternate = { "stay_time" }, value = "stayTime")
    private String stayTime;

    @Ignore
    @Expose
    @SerializedName(value = "photo")
    private Photo photo;

    @Ignore
    @Expose
    @SerializedName(value = "products")
    private List<DataRelation> products;

    @Ignore
    @SerializedName("product")
    private AddProductPoiRequest product;

    @Ignore
    private List<ProductRequest.Block> mBlocks;

    /**
     * Member id set by the one-argument constructor and used as the filter value by `query` for
     * QUERY_ALL_POI_IN_TRIP.
     */
    @Ignore
    private transient String mMemberId;

    @Ignore
    @Expose
    @SerializedName(value = "actionButtons")
    private List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons;

    /**
     * Trip set by the four-argument constructor. `query` reads its objectId for QUERY_POI_IN_TRIP.
     */
    @Ignore
    private transient TripRequest mTrip;

    @Ignore
    public transient String poisNames;

    /**
     * Looks only at the first category id. It returns a drawable id, or 0 when the array is null,
     * empty or matches nothing. The ranges and single values do not overlap, so the order of the
     * checks does not change the result. For example, 50 falls in 43..107 and gives the food icon,
     * 600 gives ski, and 25 gives 0.
     */
    public static int categoryIcon(int[] categoryIds) {

        int categoryId;
        if(categoryIds == null || categoryIds.length <= 0) {
            return 0;
        }

        categoryId = categoryIds[0];

        if (442 <= categoryId && categoryId <= 478) {
            return R.drawable.ic_category_sleeping;
        }

        if (609 <= categoryId && categoryId <= 612) {
            return R.drawable.ic_category_airport;
        }

        if (651 <= categoryId && categoryId <= 660) {
            return R.drawable.ic_category_transit;
        }

        if (641 <= categoryId && categoryId <= 642) {
            return R.drawable.ic_category_parking;
        }

        if (36 <= categoryId&& categoryId <= 42) {
            return R.drawable.ic_category_zoo;
        }

        if (43 <= categoryId && categoryId <= 107) {
            return R.drawable.ic_category_food;
        }

        switch (categoryId) {
            case 600:
                return R.drawable.ic_category_ski;
            case 290:
                return R.drawable.ic_category_beach;
            case 662:
                return R.drawable.ic_flag;
        }

        if ((22 <= categoryId && categoryId <= 24) || (28 <= categoryId && categoryId <= 30) || categoryId == 21) {
            return R.drawable.ic_category_museum;
        }

        return 0;
    }

    /**
     * The stop is passed as `Data` with source "3", which is `DataSource.PoiBank`. The cast on
     * `poiList` throws ClassCastException for a non-null list that is not an ArrayList, while null
     * passes through.
     */
    public static Intent compoundCarRentalSpotDetailIntent(Context context, Rent.RentPlace place, boolean isGet, List<CarRental.ProductCarRentalPoi> poiList) {
        Data passingData = new Data().setId(String.valueOf(place.id()))
                .setDataSource("3")
                .setName(place.name())
                .setAddress(place.address())
                .setLocation(place.location());

        return new Intent(context, CarRentalSpotsActivity.class).putExtra("location", passingData)
                .putExtra("_CAR_RENTAL_SALE_TARGET_POI", place)
                .putExtra("_CAR_RENTAL_GET", isGet)
                .putParcelableArrayListExtra("_CAR_RENTAL_SALE_POI", (ArrayList<? extends Parcelable>) poiList);
    }

    public static Intent compoundSingleCarRentalSpotDetailIntent(Context context, Rent.RentPlace place) {
        // Single-stop variant: pickup side set to true, no sale list, and an extra marking one
        // stop only.
        return compoundCarRentalSpotDetailIntent(context, place, true, null).putExtra("_IS_SINGLE_POI", true);
    }

    /**
     * Wraps a list of stops, for example a batch to save through `insertIntoDB`.
     */
    public POIInTripRequest(List<POIInTripRequest> results) {
        this.results = results;
    }

    /**
     * Converts the stop for detail screens. For a PoiBank source, the id is `poiBankId` and a
     * photo is parsed from `thumbnailUrl`. For any other source, the id is the objectId and no
     * photo is set. Calling `location()` here may create and cache a GeoPoint.
     */
    public Data data() {
        String dataSource = dataSource();
        boolean isPoiBank = DataSource.PoiBank.equals(dataSource);
        Photo photo = isPoiBank ? Photo.parsePhotoLink(thumbnailUrl()) : null;
        return new Data()
                .setDataSource(dataSource)
                .setAddress(getAddress())
                .setName(getName())
                .setPhone(phoneNumber())
                .setLocation(location())
                .setId(isPoiBank ? getPoiBankId() : getObjectId())
                .setPhoto(photo)
                .setLanguage(language())
                .setTimeZone(timeZone())
                .setCategories(categories());
    }

    public String dataSource() {
        // When unset, derives the source from `customPoiFlag` and stores it. A later change of
        // `customPoiFlag` then no longer affects it until `setDataSource` is called.
        return dataSource = null == dataSource ? dataSource(customPoiFlag()) : dataSource;
    }

    public int daySequence() {
        return Util.isDigits(daySequence) ? Integer.parseInt(daySequence) : 1;
    }

    /**
     * Empty or null flag gives PoiBank, "0" gives Google, "1" gives Custom, and any other flag
     * gives PoiBank. For example, "2" yields "3". The result is never null.
     */
    public static String dataSource(final String customPoiFlag) {
        return TextUtils.isEmpty(customPoiFlag)
                ? DataSource.PoiBank
                : customPoiFlag.equals("0") ?
                DataSource.Google : customPoiFlag.equals("1") ?
                DataSource.Custom : DataSource.PoiBank;
    }

    public SparseArray<TripDayWrapper> getMakeUpResults() {
        return makeUpResluts;
    }

    public List<POIInTripRequest> getResults() {
        return results;
    }

    public String id() {
        return id;
    }

    public String description() {
        return description;
    }

    /**
     * Asks the trip manager for the start of this stop's day. If parsing fails inside that call,
     * it falls back to the fixed value below.
     */
    @Deprecated
    public long getStartTime() {
        try {
            return TripRequestMgr.getInstance().getStartTimeMillis(daySequence());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 28800000L;
    }

    public String phoneNumber() {
        return phoneNumber;
    }

    public List<ProductRequest.Block> blocks() {
        return mBlocks;
    }

    public List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons() {
        return actionButtons;
    }

    public String internationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    public OpeningHours openingHours() {
        return openingHours;
    }

    public String website() {
        return website;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLatitude() {
        // Empty string falls back to `latitude()`, which reads `location` or yields 0.0. The text
        // of that value is then cached, so the next call returns it directly.
        return TextUtils.isEmpty(latitude) ? this.latitude = String.valueOf(latitude()) : latitude;
    }

    public String getLongitude() {
        return TextUtils.isEmpty(longitude) ? this.longitude = String.valueOf(longitude()) : longitude;
    }

    /**
     * Milliseconds by which the stop's zone is ahead of `another` at the current instant, daylight
     * saving included. For example, a stop at +9h against +8h gives 3,600,000. The result is 0
     * when `another` is null, has an empty ID, or has the same ID as the stop's zone.
     */
    public long _timeDiff(TimeZone another) {
        long diff = 0;

        TimeZone tripTimeZone = _timeZone();

        if (another != null && (!TextUtils.isEmpty(another.getID())) && (!another.getID().equals(tripTimeZone.getID()))) {

            long currentTime = System.currentTimeMillis();
            int _tripOffset = tripTimeZone.getOffset(currentTime);
            int _another = another.getOffset(currentTime);
            diff = _tripOffset - _another;
        }

        return diff;
    }

    /**
     * A stored ID is resolved with `TimeZone.getTimeZone`, which returns GMT rather than null for
     * unknown IDs. So the coordinate lookup through the llttz converter runs only when no ID is
     * stored.
     */
    public TimeZone _timeZone() {
        TimeZone timeZone = null;

        String id = timeZone();

        if(!TextUtils.isEmpty(id)) {
            timeZone = TimeZone.getTimeZone(id);
        }

        if (timeZone == null) {
            double latitude = latitude();
            double lngitude = longitude();
            timeZone = Util.UTC;
            timeZone = Converter.getInstance(TimeZoneListStore.class).getTimeZone(latitude, lngitude);
        }

        return timeZone;
    }

    public double latitude() {
        // Non-empty text is parsed and throws NumberFormatException if it is not a number. Empty
        // text uses `location`, or 0 when that is null too. `longitude()` follows the same order.
        return TextUtils.isEmpty(latitude) ? null == location ? 0 : location.getLat() : Double.parseDouble(latitude);
    }

    public double longitude() {
        return TextUtils.isEmpty(longitude) ? null == location ? 0 : location.getLng() : Double.parseDouble(longitude);
    }

    public String originalName() {
        return originalName;
    }

    public String getName() {
        return name;
    }

    /**
     * With alias "Hotel" and name "Grand Plaza", this returns "Hotel(Grand Plaza)". Without an
     * alias, it returns the name alone.
     */
    public String nameWithAliasName() {
        String strName = getName();

        if (TextUtils.isEmpty(getAliasName())) {
            return strName;
        } else {
            return getAliasName() + "(" + strName + ")";
        }
    }

    public GeoPoint location() {
        // Built once from `latitude()`/`longitude()` and cached. Casting to float keeps about
        // seven significant digits.
        return null == location ? this.location = new GeoPoint((float) latitude(), (float) longitude()) : location;
    }

    public String timeZone() {
        return timeZone;
    }

    public String language() {
        return language;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiBankId() {
        return poiBankId;
    }

    public String getGoogleReference() {
        return googleReference;
    }

    public String getParseTripObjectId() {
        return parseTripObjectId;
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    public String getParseRouteObjectId() {
        // Copies the route's objectId into the field the first time it is needed, so the stored
        // column is filled once a route exists.
        if (TextUtils.isEmpty(parseRouteObjectId)) {
            if (route != null) {
                parseRouteObjectId = route.getObjectId();
            }
        }

        return parseRouteObjectId;
    }

    /**
     * The attached route as parsed, or null when there is none (route() creates one instead).
     */
    public RouteRequest rawRoute() {
        return route;
    }

    public RouteRequest route() {
        // Creates and keeps an empty route when none is set, so `rawRoute()` is non-null after
        // this call.
        return route = null == route ? new RouteRequest() : route;
    }

    public String getNoteIdForEvernote() {
        return noteIdForEvernote;
    }

    public String getNoteTypeForEvernote() {
        return noteTypeForEvernote;
    }

    public String getParseTextNoteObjectId() {
        // Same caching as the route id: takes the attached note's id while the column is empty.
        if (TextUtils.isEmpty(parseTextNoteObjectId)) {
            if (textNote != null) {
                parseTextNoteObjectId = textNote.objectId();
            }
        }

        return parseTextNoteObjectId;
    }

    public TextNoteRequest textNote() {
        return textNote;
    }

    public Photo photo() {
        return photo;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int[] categories() {
        return categories;
    }

    public int category() {
        // Icon drawable for the first category, or 0.
        return categories() == null ? 0 : categoryIcon(categories());
    }

    public String getObjectId() {
        return _id;
    }

    public List<DataRelation> products() {
        return products;
    }

    public AddProductPoiRequest product() {
        return product;
    }

    public POIInTripRequest productFirstPoi() {
        return productPoi(true);
    }

    public POIInTripRequest productLastPoi() {
        return productPoi(false);
    }

    /**
     * Picks the first or last POI of the attached product. It falls back to this stop when there
     * is no product or its list is null or empty.
     */
    private POIInTripRequest productPoi(boolean first) {
        AddProductPoiRequest product = product();
        List<POIInTripRequest> poiList = null == product ? null : product.pois();
        return null == poiList || poiList.isEmpty() ? this : poiList.get(first ? 0 : poiList.size() - 1);
    }

    /**
     * The arrival stop of a flight: the last of the product's POIs when the product holds more
     * than one (departure first, arrival last); null otherwise.
     */
    public POIInTripRequest arrivalFlight() {
        AddProductPoiRequest product = product();
        List<POIInTripRequest> poiList = null == product ? null : product.pois();
        return null == poiList || poiList.size() < 2 ? null : poiList.get(poiList.size() - 1);
    }

    /** The arrival stop of a flight, or this stop when there is none. */
    public POIInTripRequest arrivalFlightIfExist() {
        POIInTripRequest arrival = arrivalFlight();
        return arrival == null ? this : arrival;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public String getDaySequence() {
        return daySequence;
    }

    public long getStayTime() {
        // Seconds to milliseconds: "5400" gives 5,400,000. Non-digit or missing text gives 0. A
        // digit string beyond int range throws from `parseInt`.
        return Util.isDigits(stayTime) ? (Integer.parseInt(stayTime) * 1000L) : 0;
    }

    public float getStayTimeMinutes() {
        // Divides by 60,000: 5,400,000 ms gives 90.0 minutes.
        return getStayTime() / (float) (1000 * 60);
    }

    public int getTransportationType() {
        // Empty gives 0. Non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(transportationType) ? 0 : Integer.parseInt(transportationType);
    }

    public long getTransportationTime() {
        // Parsed as a double and truncated, so "125.9" gives 125. Empty gives -1, the value
        // `baseSettings()` stores.
        return (long) (TextUtils.isEmpty(transportationTime) ? -1 : Double.parseDouble(transportationTime));
    }

    public double getPoiSequenceIndex() {
        try {
            // Unset reads as 10, the same default as `MIN_POI_SEQUENCE_INDEX`.
            return null == poiSequenceIndex ? 10 : poiSequenceIndex.doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 10;
    }

    public BigDecimal getPoiSequenceBigIndex() {
        // Unlike the double getter, this stores `_10` into the field when unset, so the stop then
        // carries an explicit index.
        return null == poiSequenceIndex ? poiSequenceIndex = _10 : poiSequenceIndex;
    }

    public String getPoiSequenceIndexString() {
        // Returns null when unset, so callers can tell missing from 10. For example, 12.5 gives
        // "12.5".
        return null == poiSequenceIndex ? null : String.valueOf(poiSequenceIndex.doubleValue());
    }

    public POIInTripRequest setDaySequence(String daySequence) {
        this.daySequence = daySequence;
        return this;
    }

    public POIInTripRequest setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public POIInTripRequest setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public POIInTripRequest setName(String name) {
        this.name = name;
        return this;
    }

    // POIInTrip ID
    public POIInTripRequest setObjectId(String _id) {
        this._id = _id;
        return this;
    }

    public POIInTripRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public POIInTripRequest setGoogleReference(String googleReference) {
        this.googleReference = googleReference;
        return this;
    }

    public POIInTripRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public POIInTripRequest setStayTime(String stayTime) {
        this.stayTime = stayTime;
        return this;
    }

    public POIInTripRequest setBlocks(List<ProductRequest.Block> blocks) {
        this.mBlocks = blocks;
        return this;
    }

    public POIInTripRequest setIsRequestArrange(boolean isRequestArrange) {
        this.isRequestArrange = isRequestArrange;
        return this;
    }

    public POIInTripRequest setMakeUpResults(SparseArray<TripDayWrapper> makeUpResluts) {
        this.makeUpResluts = makeUpResluts;
        return this;
    }

    public POIInTripRequest setLocation(GeoPoint location) {
        this.location = location;
        return this;
    }

    public POIInTripRequest setCategories(int[] categories) {
        this.categories = categories;
        return this;
    }

    public POIInTripRequest setWebsite(String website) {
        this.website = website;
        return this;
    }

    public POIInTripRequest setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public POIInTripRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public POIInTripRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public POIInTripRequest setTransportationType(int transportationType) {
        // Normalizes legacy codes before storing. For example, 0 is stored as "4" and 1 as "3".
        setTransportationType(String.valueOf(compatTransportType(transportationType)));
        return this;
    }

    public POIInTripRequest setTransportationType(String transportationType) {
        this.transportationType = transportationType;
        return this;
    }

    public POIInTripRequest setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
        return this;
    }

    public POIInTripRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public POIInTripRequest setPoiBankId(String poiBankId) {
        this.poiBankId = poiBankId;
        return this;
    }

    public POIInTripRequest setParseTripObjectId(String parseTripObjectId) {
        // An empty or null argument keeps the current trip id, so it never clears a set value.
        this.parseTripObjectId = TextUtils.isEmpty(parseTripObjectId) ? this.parseTripObjectId : parseTripObjectId;
        return this;
    }

    public POIInTripRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public POIInTripRequest setParseRouteObjectId(String parseRouteObjectId) {
        this.parseRouteObjectId = parseRouteObjectId;
        return this;
    }

    public POIInTripRequest setTransportationTime(String transportationTime) {
        this.transportationTime = transportationTime;
        return this;
    }

    public POIInTripRequest setCustomPoiFlag(String customPoiFlag) {
        this.customPoiFlag = customPoiFlag;
        return this;
    }

    public POIInTripRequest setPoiSequenceIndex(double poiSequenceIndex) {
        // `BigDecimal.valueOf(double)` goes through `Double.toString`, so 0.1 becomes exactly 0.1.
        this.poiSequenceIndex = BigDecimal.valueOf(poiSequenceIndex);
        return this;
    }

    public POIInTripRequest setPoiSequenceIndex(BigDecimal poiSequenceIndex) {
        this.poiSequenceIndex = poiSequenceIndex;
        return this;
    }

    public POIInTripRequest setPoiSequenceIndex(String poiSequenceIndex) {
        // Empty or null gives 10. Non-numeric text throws NumberFormatException.
        this.poiSequenceIndex = TextUtils.isEmpty(poiSequenceIndex) ? _10 : new BigDecimal(poiSequenceIndex);
        return this;
    }

    public POIInTripRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public POIInTripRequest setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public POIInTripRequest setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public POIInTripRequest setLanguage(String lang) {
        language = lang;
        return this;
    }

    public POIInTripRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public POIInTripRequest setNoteIdForEvernote(String noteIdForEvernote) {
        this.noteIdForEvernote = noteIdForEvernote;
        return this;
    }

    public POIInTripRequest setNoteTypeForEvernote(String noteTypeForEvernote) {
        this.noteTypeForEvernote = noteTypeForEvernote;
        return this;
    }

    public POIInTripRequest setParseTextNoteObjectId(String parseTextNoteObjectId) {
        this.parseTextNoteObjectId = parseTextNoteObjectId;
        return this;
    }

    public POIInTripRequest setTextNote(TextNoteRequest textNote) {
        this.textNote = textNote;
        return this;
    }

    public POIInTripRequest setCustomizeTransportationTimeFlag(int customizeTransportationTimeFlag) {
        this.customizeTransportationTimeFlag = String.valueOf(customizeTransportationTimeFlag);
        return this;
    }

    public POIInTripRequest setCustomizeTransportationTimeFlag(String customizeTransportationTimeFlag) {
        this.customizeTransportationTimeFlag = customizeTransportationTimeFlag;
        return this;
    }

    public int getCustomizeTransportationTimeFlag() {
        return TextUtils.isEmpty(customizeTransportationTimeFlag) ? 0 : Integer.parseInt(customizeTransportationTimeFlag);
    }

    public POIInTripRequest setCustomizeTransportationTime(long customizeTransportationTime) {
        this.customizeTransportationTime = String.valueOf(customizeTransportationTime);
        return this;
    }

    public POIInTripRequest setCustomizeTransportationTime(String customizeTransportationTime) {
        this.customizeTransportationTime = customizeTransportationTime;
        return this;
    }

    public long getCustomizeTransportationTime() {
        return TextUtils.isEmpty(customizeTransportationTime) ? 0 : Long.parseLong(customizeTransportationTime);
    }

    public POIInTripRequest setDrivingRestriction(int drivingRestriction) {
        // Negative masks are stored as "0". `getDrivingRestriction()` then raises that to 1.
        this.drivingRestriction = String.valueOf(Math.max(0, drivingRestriction));
        return this;
    }

    public POIInTripRequest setAliasName(String aliasName) {
        this.aliasName = aliasName;
        return this;
    }

    public POIInTripRequest setDrivingRestriction(String drivingRestriction) {
        this.drivingRestriction = drivingRestriction;
        return this;
    }

    public POIInTripRequest setCustomizeStartTime(String customizeStartTime) {
        this.customizeStartTime = customizeStartTime;
        return this;
    }

    public POIInTripRequest setCustomizeStartTime(long customizeStartTime) {
        return setCustomizeStartTime(String.valueOf(customizeStartTime));
    }

    public POIInTripRequest setTransitMode(int transitMode) {
        this.transitMode = String.valueOf(Math.max(0, transitMode));
        return this;
    }

    public POIInTripRequest setTransitMode(String transitMode) {
        this.transitMode = transitMode;
        return this;
    }

    public POIInTripRequest setTransitRoutingPreference(int transitRoutingPreference) {
        this.transitRoutingPreference = String.valueOf(transitRoutingPreference);
        return this;
    }

    public POIInTripRequest setTransitRoutingPreference(String transitRoutingPreference) {
        this.transitRoutingPreference = transitRoutingPreference;
        return this;
    }

    @Deprecated
    public POIInTripRequest setTripInfo(TripInfo tripInfo) {
        // Clears the passed TripInfo in place, so the caller's object is emptied as well.
        mTripInfo = tripInfo;

        if (mTripInfo != null) {
            mTripInfo.clear();
        }

        return this;
    }

    @Deprecated
    public TripInfo tripInfo() {
        return mTripInfo;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getDrivingRestriction() {
        // Non-digit text gives 1, and digits are floored at 1. For example, "6" gives 6 and "0"
        // gives 1.
        return Util.isDigits(drivingRestriction) ? Math.max(MIN_DRIVING_RESTRICTION, Integer.parseInt(drivingRestriction)) : MIN_DRIVING_RESTRICTION;
    }

    public String drivingRestriction() {
        // Bit 1 means avoid highways, bit 2 avoid tolls and bit 3 avoid ferries. Matching values
        // are joined with "%7C", the percent-encoded "|". For example, 6 (binary 110) gives the
        // highways and tolls values joined. The result is null when none of the bits is set.
        int drivingRestriction = getDrivingRestriction();
        List<CharSequence> availableAvoidList = new ArrayList<CharSequence>();;

        int avoidHighways = (drivingRestriction >> 1) & 1;
        int avoidTolls = (drivingRestriction >> 2) & 1;
        int avoidFerries = (drivingRestriction >> 3) & 1;

        if (avoidHighways == 1) {
            availableAvoidList.add(DirectionRequest.AvoidType.HIGHWAYS.value());
        }

        if (avoidTolls == 1) {
            availableAvoidList.add(DirectionRequest.AvoidType.TOLLS.value());
        }

        if (avoidFerries == 1) {
            availableAvoidList.add(DirectionRequest.AvoidType.FERRIES.value());
        }

        if (availableAvoidList.isEmpty()) {
            return null;
        } else {
            String[] avoidArray = availableAvoidList.toArray(new String[availableAvoidList.size()]);
            return TextUtils.join("%7C", avoidArray);
        }
    }

    public long customizeStartTime() {
        // Stored seconds to milliseconds: "1700" gives 1,700,000. Missing or non-digit text, such
        // as "-5", gives -1, which is returned unscaled.
        long time = -1;

        try {
            if (!TextUtils.isEmpty(customizeStartTime) && TextUtils.isDigitsOnly(customizeStartTime)) {
                time = Long.parseLong(customizeStartTime);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return time != -1 ? (time * 1000) : time;
    }

    public String customPoiFlag() {
        return customPoiFlag;
    }

    public int getTransitMode() {
        // Non-digit text falls back to 15, which selects all four modes.
        return Util.isDigits(transitMode) ? Integer.parseInt(transitMode) : DEFAULT_TRANSIT_MODE;
    }

    public int getTransitRoutingPreference() {
        return Util.isDigits(transitRoutingPreference) ? Integer.parseInt(transitRoutingPreference) : 0;
    }

    public String transitRoutingPreference() {
        return transitRoutingPreference;
    }

    public String transMode() {
        // For example, a mode of 5 (binary 0101) yields the bus and train values joined by "%7C".
        // It returns null when no bit is set, for example for 0 or 16.
        int transitMode = getTransitMode();
        List<CharSequence> availableModeList = new ArrayList<CharSequence>();

        // One bit per mode: bus, subway, train, tram
        int avoidBus = transitMode & 1;
        int avoidSubway = (transitMode >> 1) & 1;
        int avoidTrain = (transitMode >> 2) & 1;
        int avoidTram = (transitMode >> 3) & 1;

        if (avoidBus == 1) {
            availableModeList.add(DirectionRequest.TransMode.BUS.value());
        }

        if (avoidSubway == 1) {
            availableModeList.add(DirectionRequest.TransMode.SUBWAY.value());
        }

        if (avoidTrain == 1) {
            availableModeList.add(DirectionRequest.TransMode.TRAIN.value());
        }

        if (avoidTram == 1) {
            availableModeList.add(DirectionRequest.TransMode.TRAM.value());
        }

        if (availableModeList.isEmpty()) {
            return null;
        } else {
            String[] modeArray = availableModeList.toArray(new String[availableModeList.size()]);
            return TextUtils.join("%7C", modeArray);
        }
    }

    public String routingPref() {
        // 1 gives fewer transfers and 2 gives less walking. Any other value gives null, and no
        // preference is sent.
        int preference = getTransitRoutingPreference();
        String pref = null;

        switch (preference) {
            case 1:
                pref = DirectionRequest.RoutingPref.FEWER_TRANSFERS.value();
                break;
            case 2:
                pref = DirectionRequest.RoutingPref.LESS_WALKING.value();
                break;
        }

        return pref;
    }

    public int compatFlightTransportType(boolean isGoogleDate) {
        // The first step picks the KR or non-KR mapping by the flag. For example, a stored 8
        // passes unchanged through both mappings and then becomes 6 with the flag set or 4 without
        // it.
        int transportType = isGoogleDate ? compatKRTransportType() : compatNonKrTransportType();

        // 8 is the flight type, mapped to the code of the chosen variant
        if (8 == transportType) {
            return isGoogleDate ? 6 : 4;
        } else {
            return transportType;
        }
    }

    public int compatTransportType(int type) {
        // Codes 0, 1 and 2 map to 4, 3 and 5, which map to themselves. So applying this twice
        // gives the same result as applying it once.
        int compatType;

        // Maps the legacy types 0, 1 and 2 to their current codes
        switch (type) {
            case 0:
                compatType = 4;
                break;

            case 1:
                compatType = 3;
                break;

            case 2:
                compatType = 5;
                break;

            default:
                compatType = type;
        }

        return compatType;
    }

    public int compatTransportType() {
        return compatTransportType(getTransportationType());
    }

    public int compatKRTransportType() {
        // Applies `compatTransportType` first, then moves 4 to 6 and 5 to 7. For example, a stored
        // "0" becomes 4 and then 6, and a stored "2" becomes 5 and then 7.
        int type = compatTransportType();

        switch (type) {
            case 4:
                return 6;

            case 5:
                return 7;

            default:
                return type;
        }
    }

    public int compatNonKrTransportType() {
        // Applies `compatTransportType` first, then folds 6 to 4 and 7 to 5. For example, a stored
        // "7" gives 5.
        int type = compatTransportType();

        switch (type) {
            case 0:
                return 4;

            case 1:
                return 3;

            case 2:
                return 5;

            case 6:
                return 4;

            case 7:
                return 5;

            default:
                return type;
        }
    }

    public RouteManager.RouteType routeType() {
        // Both DRIVING and FLIGHT drive modes map to the DRIVING route type.
        RouteManager.RouteType routeType = RouteManager.RouteType.DRIVING;

        switch (driveMode()) {
            case TRANSIT:
                routeType = RouteManager.RouteType.TRANSIT;
                break;
            case WALKING:
                routeType = RouteManager.RouteType.WALKING;
                break;
        }

        return routeType;
    }

    public DirectionRequest.DriveMode driveMode() {
        // Reads the raw stored type, not the normalized one. 1 and 3 give transit, 2, 5 and 7 give
        // walking, and 8 gives flight. Every other value, including 0, 4 and 6, gives driving.
        DirectionRequest.DriveMode driveMode = DirectionRequest.DriveMode.DRIVING;

        switch (getTransportationType()) {
            case 1:
            case 3:
                driveMode = DirectionRequest.DriveMode.TRANSIT;
                break;
            case 2:
            case 5:
            case 7:
                driveMode = DirectionRequest.DriveMode.WALKING;
                break;
            case 8:
                driveMode = DirectionRequest.DriveMode.FLIGHT;
                break;
        }

        return driveMode;
    }

    public boolean isRequestArrange() {
        return isRequestArrange;
    }

    public POIInTripRequest baseSettings() {
        // Resets the stay time to one hour, the transport type to "0" and the transport time to
        // "-1". The DetailResult constructor calls this first and then overwrites the stay time.
        stayTime = DEFAULT_STAY_TIME;
        transportationType = String.valueOf(0);
        transportationTime = String.valueOf(-1);
        return this;
    }

    public boolean isContainCoupon() {
        return isContainCoupon;
    }

    public void deleteByTrip(String parseTripObjectId) {
        // Removes every stored row whose `parseTripObjectId` matches, through the inherited delete
        // with a bound argument.
        delete("parseTripObjectId=?", parseTripObjectId);
    }

    public int count() {
        // Parses the `count` field. When it is null or not an integer, `parseInt` throws, the
        // message is logged, and -1 is returned.
        int count = -1;
        try {
            count = Integer.parseInt(this.count);
        } catch (NumberFormatException e) {
            if(e.getMessage() != null) {
                AppLogger.getInstance().log(e.getMessage());
            }
        }
        return count;
    }

    public boolean isEmptyPoi() {
        // True only when the source, derived from `customPoiFlag` if unset, is `DataSource.EMPTY`.
        return DataSource.EMPTY.equals(dataSource());
    }

    public DataRelation hasDataRelation() {
        // Returns the relation found among the products, or null. `relation()` treats null as
        // having nothing to open.
        return DataRelation.hasRelation(products());
    }

    /**
     * With a name, spaces in the name become "+", and the address words, with commas removed, are
     * appended after a "+". For example, "Taipei 101" with "No. 7, Xinyi Rd" gives
     * "Taipei+101+No.+7+Xinyi+Rd". Without a name, "lat,lng" is used only when location is set;
     * otherwise the result is empty.
     */
    public String googleRoutingAddress() {
        String name = getName();
        String routingAddress = "";

        if (TextUtils.isEmpty(name)) {
            if (location != null) {
                routingAddress = TextUtils.join(",", new Double[]{latitude(), longitude()});
            }
        } else {
            if (!TextUtils.isEmpty(address)) {
                // Splits on single spaces, so a double space leaves an empty token. For example,
                // "A  B" gives "A++B".
                routingAddress = TextUtils.join("+", address.replaceAll(",", "").split(" "));
            }
            routingAddress = name.replace(" ", "+") + (TextUtils.isEmpty(routingAddress) ? "" : "+" + routingAddress);
        }

        return routingAddress;
    }

    public Intent compoundSpotDetailIntentFromMyTrip(Context context) {
        // Opens the detail screen with the new-task flag. In demo mode, it also passes `poiId` as
        // an extra.
        Intent intent = compoundSpotDetailIntent(context, data());

        if (Console.INSTANCE.isDemo()) {
            intent.putExtra("DEMO_PLACE_ID", getPoiId());
        }

        return intent;
    }

    public static Intent compoundSpotDetailIntent(Context context, Data data) {
        return compoundSpotDetailIntent(context, data, true);
    }

    public static Intent compoundSpotDetailIntent(Context context, Data data, boolean newTask) {
         final Intent intent = new Intent(context, NewSpotDetailActivity.class).putExtra("location", data);

        // The new-task flag lets the intent be started from a Context that is not an Activity.
        return newTask ? intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    public Intent relation(Context context) {
        // With more than one product, opens the list screen with all of them. Otherwise it runs
        // the relation's click action. It returns null when there is no relation or no action. The
        // cast requires `products` to be an ArrayList.
        Intent intent = null;

        DataRelation relation = hasDataRelation();

        if (null != relation) {
            List<DataRelation> products = products();
            if (null != products && 1 < products.size()) {
                intent = new Intent(context, MoreExperienceV2SpotsActivity.class)
                        .putParcelableArrayListExtra("_DATA", (ArrayList<DataRelation>) products);
            } else {
                DiscoverSuggestionsResult.Extra action = relation.action();
                if (null != action) {
                    intent = action.click(context);
                }
            }
        }

        return intent;
    }

    public GeoPoint convertLatLngToLocation() {
        // Builds `location` only when it is null, and never replaces an existing one. Longitude is
        // parsed before latitude. If longitude fails, both stay 0. For example, latitude "25.03"
        // with an empty longitude still gives (0, 0).
        float longitude = 0, latitude = 0;

        if (null == location) {
            location = new GeoPoint();

            try {
                longitude = Float.parseFloat(this.longitude);
                latitude = Float.parseFloat(this.latitude);
            } catch (Exception e) {
                e.toString();
            }

            location
                    .setLng(longitude)
                    .setLat(latitude);
        }
        return location;
    }

    public POIInTripRequest convertLocationToLatLng() {
        // Overwrites the string coordinates from `location`, so `latitude()`/`longitude()` then
        // read the parsed strings.
        if (null != location) {
            setLongitude(String.valueOf(location.getLng())).setLatitude(String.valueOf(location.getLat()));
        }
        return this;
    }

    public String compoundName() {
        // Produces the same text as `nameWithAliasName()`: alias followed by the name in
        // parentheses, or the name alone.
        String strName = getName();

        if (TextUtils.isEmpty(getAliasName())) {
            return strName;
        } else {
            return getAliasName() + "(" + strName + ")";
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the `Parcel` constructor field for field. `poiSequenceIndex`,
        // `route`, `textNote` and the transient fields are not written, so a copy has them unset
        // and `getPoiSequenceIndex()` reads 10 there.
        dest.writeString(this._id);
        dest.writeString(this.address);
        dest.writeString(this.daySequence);
        dest.writeString(this.googleReference);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.name);
        dest.writeString(this.stayTime);
        dest.writeString(this.parseTripObjectId);
        dest.writeString(this.parseMemberObjectId);
        dest.writeString(this.transportationType);
        dest.writeString(this.transportationTime);
        dest.writeString(this.parseRouteObjectId);
        dest.writeString(this.customPoiFlag);
        dest.writeString(this.noteIdForEvernote);
        dest.writeString(this.noteTypeForEvernote);
        dest.writeString(this.transitMode);
        dest.writeString(this.transitRoutingPreference);
        dest.writeString(this.parseTextNoteObjectId);
        dest.writeString(this.customizeTransportationTimeFlag);
        dest.writeString(this.customizeTransportationTime);
        dest.writeString(this.poiId);
        dest.writeString(this.poiBankId);
        dest.writeString(this.dataSource);
        dest.writeString(this.aliasName);
        dest.writeString(this.drivingRestriction);
        dest.writeString(this.overviewPolyline);
        dest.writeString(this.photoReference);
        dest.writeString(this.photoUrl);
        dest.writeString(this.timeZone);
        dest.writeString(this.description);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.website);
        dest.writeString(this.internationalPhoneNumber);
        dest.writeParcelable(this.openingHours, flags);
        dest.writeString(this.skip);
        dest.writeString(this.where);
        dest.writeString(this.order);
        dest.writeString(this.keys);
        dest.writeString(this.count);
        dest.writeString(this.limit);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.language);
        dest.writeTypedList(this.results);
        dest.writeIntArray(this.categories);
        dest.writeParcelable(this.mTripInfo, flags);
        dest.writeString(this.originalName);
        dest.writeString(this.id);
        dest.writeString(this.customizeStartTime);
        dest.writeByte(this.isContainCoupon ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.photo, flags);
        dest.writeTypedList(this.products);
        dest.writeParcelable(this.product, flags);
        dest.writeTypedList(this.mBlocks);
        dest.writeTypedList(this.actionButtons);
    }

    public POIInTripRequest(Parcel in) {
        // Reads in exactly the order `writeToParcel` wrote. Any insert or move must be made in
        // both places.
        this._id = in.readString();
        this.address = in.readString();
        this.daySequence = in.readString();
        this.googleReference = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.name = in.readString();
        this.stayTime = in.readString();
        this.parseTripObjectId = in.readString();
        this.parseMemberObjectId = in.readString();
        this.transportationType = in.readString();
        this.transportationTime = in.readString();
        this.parseRouteObjectId = in.readString();
        this.customPoiFlag = in.readString();
        this.noteIdForEvernote = in.readString();
        this.noteTypeForEvernote = in.readString();
        this.transitMode = in.readString();
        this.transitRoutingPreference = in.readString();
        this.parseTextNoteObjectId = in.readString();
        this.customizeTransportationTimeFlag = in.readString();
        this.customizeTransportationTime = in.readString();
        this.poiId = in.readString();
        this.poiBankId = in.readString();
        this.dataSource = in.readString();
        this.aliasName = in.readString();
        this.drivingRestriction = in.readString();
        this.overviewPolyline = in.readString();
        this.photoReference = in.readString();
        this.photoUrl = in.readString();
        this.timeZone = in.readString();
        this.description = in.readString();
        this.thumbnailUrl = in.readString();
        this.phoneNumber = in.readString();
        this.website = in.readString();
        this.internationalPhoneNumber = in.readString();
        this.openingHours = in.readParcelable(OpeningHours.class.getClassLoader());
        this.skip = in.readString();
        this.where = in.readString();
        this.order = in.readString();
        this.keys = in.readString();
        this.count = in.readString();
        this.limit = in.readString();
        this.location = in.readParcelable(GeoPoint.class.getClassLoader());
        this.language = in.readString();
        // Nested stops are rebuilt with this class's CREATOR, so each element goes through this
        // same constructor.
        this.results = in.createTypedArrayList(POIInTripRequest.CREATOR);
        this.categories = in.createIntArray();
        this.mTripInfo = in.readParcelable(TripInfo.class.getClassLoader());
        this.originalName = in.readString();
        this.id = in.readString();
        this.customizeStartTime = in.readString();
        this.isContainCoupon = in.readByte() != 0;
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.products = in.createTypedArrayList(DataRelation.CREATOR);
        this.product = in.readParcelable(AddProductPoiRequest.class.getClassLoader());
        this.mBlocks = in.createTypedArrayList(ProductRequest.Block.CREATOR);
        this.actionButtons = in.createTypedArrayList(DiscoverLayoutRequest.DiscoverActionButton.CREATOR);
    }

    /**
     * Empty instance used by `query` and `deserialize` as the starting object.
     */
    public POIInTripRequest() {
    }

    @Override
    public <T> void insertIntoDB(Context context, HttpRequest.Method method, T target, ReqCode reqCode) {
        // Null-tolerant view of `results`, so the save branch sees an empty list rather than null.
        List<POIInTripRequest> list = Tag.list(results);

        switch (reqCode) {
            // Each update code hands this response to the target when the target is a
            // `PutPoiInTripRequest`. Any other target does nothing. A database failure is logged
            // together with this object's JSON instead of propagating.
            case UPDATE_POI_IN_TRIP_TEXT_NOTE:
            case UPDATE_POI_IN_TRIP_STAY_TIME:
            case UPDATE_POI_IN_TRIP_TRANSIT_MODE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE:
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE_EMPTY:
            case UPDATE_A_TRIP_START_TIME:
            case UPDATE_POI_IN_TRIP_CUSTOM_TIME:
                try {
                    if (target instanceof PutPoiInTripRequest) {
                        ((PutPoiInTripRequest) target).insertIntoDB(context, method, this, reqCode);
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    AppLogger.getInstance().log(toJson());
                }
                break;

            // Saves the received stops only when there are any. An empty response leaves the table
            // untouched.
            case QUERY_POI_IN_TRIP:
            case SYNC_TRIP_DATA:
                if (!Tag.list(list).isEmpty()) {
                    save(list);
                }
                break;

            // Same delegation as the update codes, but the exception itself is logged. Codes not
            // listed here do nothing.
            case UPDATE_ROUTE_AND_POI_DATA:
                try {
                    if (target instanceof PutPoiInTripRequest) {
                        ((PutPoiInTripRequest) target).insertIntoDB(context, method, this, reqCode);
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    AppLogger.getInstance().logException(e);
                }
                break;
        }
    }

    public POIInTripRequest(String where) {
        // Count request for one member. The member id is kept for `query(QUERY_ALL_POI_IN_TRIP)`.
        // `where` becomes a JSON filter on `parseMemberObjectId`, and `limit` "0" with `count` "1"
        // go out as parameters.
        JsonBuilder builder = new JsonBuilder();
        this.mMemberId = where;
        this.where = builder.put("parseMemberObjectId", where).build();
        limit = String.valueOf(0);
        count = String.valueOf(1);
    }

    public POIInTripRequest(String where, int skip) {
        // Paged fetch of a member's stops: URI-encoded JSON filter, ordered by `poiSequenceIndex`,
        // up to 1000 rows starting at `skip`. For example, a skip of 1000 asks for the second
        // page.
        JsonBuilder builder = new JsonBuilder();
        this.where = builder.put("parseMemberObjectId", where).build();

        this.where = Uri.encode(this.where);
        order = Uri.encode("poiSequenceIndex");
        this.skip = String.valueOf(skip);
        limit = Uri.encode("1000");
    }

    public POIInTripRequest(Member member, TripRequest trip, int from, int end) {
        // Keeps the trip for `query(QUERY_POI_IN_TRIP)` and sets ordering by `poiSequenceIndex`
        // with a limit of 1000.
        mTrip = trip;
        List<String> tripObjectIds = new ArrayList<String>();
        for (int i = from; i <= end; i++) {
            tripObjectIds.add(String.valueOf(i));
        }
        where = Uri.encode(where);
        order = Uri.encode("poiSequenceIndex");
        limit = Uri.encode("1000");
    }

    public POIInTripRequest(Member member, DetailResult detailResult, String parseTripObjectId, String daySequence) {
        // Builds a new stop from place details. Coordinates are copied only when the geometry has
        // a location. The photo reference comes from the detail itself, else from its first photo,
        // else null.
        this.parseTripObjectId = parseTripObjectId;
        address = detailResult.getAddress();
        this.daySequence = daySequence;
        googleReference = detailResult.getReference();
        Location location = detailResult.getGeometry().getLocation();
        if (location != null) {
            GeoPoint latLng = location.toGeoPoint();
            latitude = String.valueOf(latLng.getLat());
            longitude = String.valueOf(latLng.getLng());

        }
        name = detailResult.getName();
        parseMemberObjectId = member.getObjectId();
        if (detailResult.getPhotoReference() != null && !detailResult.getPhotoReference().equals("")) {
            photoReference = detailResult.getPhotoReference();
        } else if (detailResult.getPhotos() != null && detailResult.getPhotos().size() > 0) {
            photoReference = detailResult.getPhotos().get(0).getPhotoReference();
        } else {
            photoReference = null;
        }


        // Runs before the fields below, so the detail's duration replaces the default stay time
        // while the transport defaults remain.
        baseSettings();

        // With source "0", `poiId` takes `poiBankNextId` and `poiBankId` stays null. For any other
        // source, `poiId` takes `place_id` and `poiBankId` takes `poiBankNextId`.
        boolean isGoogleDate = "0".equals(detailResult.getDataSource());
        poiId = isGoogleDate ? detailResult.getPoiBankNextId() : detailResult.getPlace_id();
        poiBankId = !isGoogleDate ? detailResult.getPoiBankNextId() : null;
        dataSource = detailResult.getDataSource();
        stayTime = detailResult.duration();
        thumbnailUrl = detailResult.thumbnailUrl();
    }

    @Override
    public POIInTripRequest query(Context context, ReqCode reqCode) {
        // Query Result
        POIInTripRequest POIInTripResult = new POIInTripRequest();

        String where = null;

        String targetObjectId = null;

        switch (reqCode) {
            case QUERY_POI_IN_TRIP:
                where = "parseTripObjectId";
                targetObjectId = mTrip.objectId();
                break;

            case QUERY_ALL_POI_IN_TRIP:
                where = "parseMemberObjectId";
                targetObjectId = mMemberId;
                break;
        }

        if (!TextUtils.isEmpty(targetObjectId)) {
            POIInTripResult.results = query(this, condition(where), targetObjectId);

            if (!Tag.list(POIInTripResult.results).isEmpty()) {
                Collections.sort(POIInTripResult.results, new MyTripPlansEditItemAdapter.PoiInTripComparator());
            }
        }

        return POIInTripResult;
    }

    @Override
    public POIInTripRequest deserialize(Map<String, String> map) {
        // Rebuilds a stop from column values. A missing `poiSequenceIndex` becomes 10, and an
        // empty `parseTripObjectId` is ignored. A null `dataSource` is derived later from
        // `customPoiFlag`. Fields that have no column, such as categories or location, stay unset.
        return new POIInTripRequest()
                .setObjectId(map.get("objectId"))
                .setAddress(map.get("address"))
                .setCustomPoiFlag(map.get("customPoiFlag"))
                .setDaySequence(map.get("daySequence"))
                .setGoogleReference(map.get("googleReference"))
                .setName(map.get("name"))
                .setNoteIdForEvernote(map.get("noteIdForEvernote"))
                .setNoteTypeForEvernote(map.get("noteTypeForEvernote"))
                .setOverviewPolyline(map.get("overviewPolyline"))
                .setParseMemberObjectId(map.get("parseMemberObjectId"))
                .setParseRouteObjectId(map.get("parseRouteObjectId"))
                .setParseTripObjectId(map.get("parseTripObjectId"))
                .setPhotoReference(map.get("photoReference"))
                .setPhotoUrl(map.get("photoUrl"))
                .setStayTime(map.get("stayTime"))
                .setTransportationTime(map.get("transportationTime"))
                .setPoiId(map.get("poiId"))
                .setPoiBankId(map.get("poiBankId"))
                .setDataSource(map.get("dataSource"))
                .setLatitude(map.get("latitude"))
                .setLongitude(map.get("longitude"))
                .setAliasName(map.get("aliasName"))
                .setPoiSequenceIndex(map.get("poiSequenceIndex"))
                .setTransportationType(map.get("transportationType"))
                .setTransitMode(map.get("transitMode"))
                .setTransitRoutingPreference(map.get("transitRoutingPreference"))
                .setDrivingRestriction(map.get("drivingRestriction"))
                .setCustomizeTransportationTimeFlag(map.get("customizeTransportationTimeFlag"))
                .setCustomizeTransportationTime(map.get("customizeTransportationTime"))
                .setParseTextNoteObjectId(map.get("parseTextNoteObjectId"))
                .setTimeZone(map.get("timeZone"))
                .setDescription(map.get("description"));
    }

    public static InfoForPoiBank.DATA compoundInfoPoiBank(TripRequest trip, POIInTripRequest poiInTrip) {
        // Only PoiBank stops produce an entry. Others return null. The start adds 86400 per day
        // after the first, so with a trip start of 1000, day 3 gives 173,800, while day 0 or 1
        // gives 1000.
        long tripStartTimeMillis = trip.startDate();
        long poiStartTimeMillis = 0;
        switch (poiInTrip.dataSource()) {
            case DataSource.PoiBank:
                poiStartTimeMillis = tripStartTimeMillis + (Math.max(0, poiInTrip.daySequence() - 1) * 86400);
                String poiStartTime = String.valueOf(poiStartTimeMillis);
                return new InfoForPoiBank.DATA(poiInTrip.getPoiBankId(), poiStartTime);
        }

        return null;
    }

    public static InfoForPoiBank compoundInfoPoiBank(TripRequest trip, List<POIInTripRequest> poiInTripList) {
        // Collects entries for the PoiBank stops only, in list order. A null or empty list gives
        // an object with empty data.
        ArrayList<InfoForPoiBank.DATA> data = new ArrayList<>();
        List<POIInTripRequest> tag = Tag.list(poiInTripList);
        if (!tag.isEmpty()) {
            for (int i = 0; i < tag.size(); i++) {
                InfoForPoiBank.DATA dataItem = compoundInfoPoiBank(trip, tag.get(i));
                if (dataItem != null) {
                    data.add(dataItem);
                }
            }
        }

        return new InfoForPoiBank()
                .setData(data);
    }
}
