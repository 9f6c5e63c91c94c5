/*
 * Represents one saved place in a member's collection, and also serves as a query request for
 * collections, a wrapper for the server's response, a row of the local Collection table, a
 * Parcelable and a social feed item. The paging constructors build a URI-encoded JSON where filter
 * plus limit, skip and count strings. A response arrives with its lists nested in results, so
 * getResults(), folders() and totalCount() read one level down. onSaveToDatabase caches received
 * items together with matching POIDetailRequest rows. query() and deserialize() read rows back.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import builder.StringBuilders;
import social.ResourceStringBinder;
import app.util.TextJoiner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.request.invite.MemberGroupsRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;
import com.talraria.core.util.LogUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Table(name = "Collection")
public class CollectionRequest
        extends Result
        implements Const
        , SaveToDatabaseService, Parcelable
        , OnQueryDBListener<CollectionRequest>
        , Result.GsonDeserializeCallback<CollectionRequest>
        , SocialEvent {

    public static final int DEFAULT_GET_COLLECTIONS = 30;
    public static final String PATH = "/1/classes/Collection";

    /**
     * Assigned as customPoiFlag when an item is built from a DetailResult. dataSource() later
     * passes that flag to POIInTripRequest.dataSource.
     */
    static final String SYSTEM_POI_FLAG = "0";
    @Deprecated
    public static final String API_GET_COLLECTION_LIST = RequestApi.DOMAIN + Path.GET_COLLECTION_LIST.NAME;
    /**
     * Each endpoint URL is RequestApi.DOMAIN followed by the NAME of a Path entry, built once when
     * the class loads.
     */
    public static final String API_GET_COLLECTIONS = StringBuilders.builder(RequestApi.DOMAIN).append(Path.GET_COLLECTIONS.NAME).toString();
    public static final String API_GET_PUBLIC_COLLECTIONS = StringBuilders.builder(RequestApi.DOMAIN).append(Path.GET_PUBLIC_COLLECTIONS.NAME).toString();
    public static final String API_DELETE_COLLECTIONS = StringBuilders.builder(RequestApi.DOMAIN).append(Path.DELETE_COLLECTIONS.NAME).toString();
    public static final String API_GET_GROUP_COLLECTIONS = StringBuilders.builder(RequestApi.DOMAIN).append(Path.GET_SHARED_COLLECTIONS_FOLDER_LIST.NAME).toString();

    /**
     * Primary key, stored in the objectId column; the delete branch of onSaveToDatabase and
     * deserialize() both use the "objectId" key to find it.
     */
    @Column(name = "objectId", notNull = true, unique = true)
    @PrimaryKey
    private String _id;
    @Column(name = "address")
    private String address;
    @Column(name = "googleReference")
    private String googleReference;
    @Column(name = "name")
    private String name;
    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;
    @Column(name = "photoReference")
    private String photoReference;
    @Column(name = "customPoiFlag")
    private String customPoiFlag;
    /**
     * Coordinates are kept as strings in the table. toLatLng() fills them from location, and
     * deserialize() parses them back into a GeoPoint.
     */
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longitude")
    private String longitude;
    /**
     * Filled either by setPhotoWidth/setPhotoHeight or by photoInfoToWidthAndHeight(), which
     * copies the strings held in photoInfo.
     */
    @Column(name = "photo_width")
    private String photoWidth;
    @Column(name = "photo_height")
    private String photoHeight;
    @Column(name = "poiId")
    private String poiId;
    /**
     * Gson fills this from either the "poiBankId" or the "poiBankNextId" JSON key.
     */
    @Column(name = "poiBankId")
    @SerializedName(value = "poiBankId", alternate = "poiBankNextId")
    private String poiBankId;
    @Column(name = "phoneNumber")
    private String phoneNumber;
    @Column(name = "internationalPhoneNumber")
    private String internationalPhoneNumber;
    @Column(name = "website")
    private String website;
    @Column(name = "openingHours")
    private String openingHoursDBValue;
    /**
     * Cached by dataSource(). While it is null, the value is derived from customPoiFlag on first
     * read.
     */
    @Column(name = "dataSource")
    private String dataSource;
    /**
     * Gson reads the cover from either the "cover" or the "photo" JSON key.
     */
    @Ignore
    @Expose
    @SerializedName(value = "cover", alternate = "photo")
    private Photo cover;
    @Ignore
    private OpeningHours openingHours;
    /**
     * Transient and not written to the parcel, so the selection resets to false after a parcel
     * round trip.
     */
    @Ignore
    private transient boolean isSelected;
    /**
     * Set only by the paging constructor. query() dereferences it, so query() needs an instance
     * built by that constructor.
     */
    @Ignore
    private transient Member mMember;
    /**
     * Request parameters kept as strings. The paging constructors leave a parameter null when it
     * is not set.
     */
    @Ignore
    String where;
    @Ignore
    String count;
    @Ignore
    String limit;
    @Ignore
    String skip;
    @Ignore
    GeoPoint location;
    /**
     * Response wrapper. The item lists and total count sit in this nested object rather than in
     * the outer instance's own fields.
     */
    @Ignore
    private CollectionRequest results;
    @Ignore
    private List<CollectionRequest> collections;
    @Ignore
    private List<CollectionRequest> folders;
    /**
     * Separate from collections. It is filled only by setDataList and read by collections(), and
     * it is transient and not parcelled.
     */
    @Ignore
    private transient List<CollectionRequest> mCollectionRequests;
    @Ignore
    private String mUrl;
    @Ignore
    private String totalCount;
    @Ignore
    private String folderName;
    @Ignore
    private String parseOwnerObjectId;
    @Deprecated
    @Ignore
    private String thumbnailUrl;
    /**
     * Starts at 1 and is constrained to the Membership.Permission values by the annotation.
     */
    @MemberGroupsRequest.Membership.Permission
    @Ignore
    private int permission = 1;
    @Ignore
    private String language;
    @Ignore
    private String aliasName;
    @Ignore
    private int duration;
    @Ignore
    private boolean mIsRequestingRename;
    @Ignore
    private boolean mIsRequestingDeleteFolder;
    @Ignore
    private boolean mIsChecked;
    @Ignore
    int[] categories;
    @Ignore
    private int publicStatus;
    @Ignore
    private String coverNumber;
    @Ignore
    private Author author;
    @Ignore
    private PhotoSize photoInfo;
    @Ignore
    private String containerId;
    @Ignore
    private TripContainerRequest.TripContainer container;
    @Ignore
    private int collectionCount;
    @Ignore
    private String originalName;
    @Ignore
    private String[] labels;

    public CollectionRequest() {
    }

    /**
     * Queries the member's collections inside the given folder, or the ones outside any folder when
     * {@code parentId} is null.
     */
    public CollectionRequest(Member member, String parentId, int limit, int skip) {
        // Kept so that query() can later filter local rows by this member's object id.
        mMember = member;

        String strId;

        // With no parent, the filter uses {"$exists":false} to match items whose
        // parseCollectionGroupObjectId is absent, which means items outside any folder.
        if (null == parentId) {
            strId = "{\"$exists\":false}";
        } else {
            // Otherwise the parent id is passed through TextJoiner together with quote marks, so
            // that it forms the JSON string value for the folder filter.
            strId = TextJoiner.join("\"", parentId, "\"");
        }

        StringBuilder builder = new StringBuilder();
        // For member M1 and no parent this yields
        // {"parseMemberObjectId":"M1","parseCollectionGroupObjectId":{"$exists":false}}. The
        // member id is appended without any JSON escaping.
        builder
                .append("{")
                .append("\"parseMemberObjectId\"")
                .append(":")
                .append("\"").append(mMember.getObjectId()).append("\"")
                .append(',')
                .append("\"parseCollectionGroupObjectId\"")
                .append(":")
                .append(strId)
                .append("}");

        where = builder.toString();
        where = Uri.encode(where);

        // Zero or negative values leave the parameter null. For example, limit 30 and skip 0 give
        // limit "30" and skip null.
        this.limit = limit > 0 ? String.valueOf(limit) : null;

        this.skip = skip > 0 ? String.valueOf(skip) : null;
    }

    /**
     * Builds the same root-level filter as the paging constructor, but with a fixed limit of 3 and
     * count "1". It does not set mMember, so query() cannot be used on the result.
     */
    public CollectionRequest(Member member) {

        {
            StringBuilder builder = new StringBuilder();
            builder
                    .append("{")
                    .append("\"parseMemberObjectId\"")
                    .append(":")
                    .append("\"").append(member.getObjectId()).append("\"")
                    .append(',')
                    .append("\"parseCollectionGroupObjectId\"")
                    .append(":")
                    .append("{\"$exists\":false}}");

            where = builder.toString();
            where = Uri.encode(where);
            limit = String.valueOf(3);
            count = String.valueOf(1);
        }
    }

    /**
     * Builds a savable item from a place detail and marks it with SYSTEM_POI_FLAG. getGeometry()
     * must be non-null. The latitude and longitude columns stay null until toLatLng() runs, and
     * the photo width and height columns stay null until photoInfoToWidthAndHeight() copies
     * photoInfo.
     */
    public CollectionRequest(DetailResult detailResult, Member member, String photoReference, PhotoSize photoInfo) {
        address = detailResult.getFormatted_address();
        customPoiFlag = SYSTEM_POI_FLAG;
        googleReference = detailResult.getReference();
        poiId = detailResult.getPlace_id();
        poiBankId = detailResult.getPoiBankNextId();

        // A missing geometry location leaves location null, and latLng() then returns null as
        // well.
        if (null != detailResult.getGeometry().getLocation()) {
            location = detailResult.getGeometry().getLocation().toGeoPoint();
        }

        name = detailResult.getName();
        this.parseMemberObjectId = member.getObjectId();
        this.photoReference = photoReference;
        this.photoInfo = photoInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a field added to one
     * method must be added at the same position in the other. photoInfo, mMember, isSelected and
     * mCollectionRequests are not restored.
     */
    public CollectionRequest(Parcel in) {
        _id = in.readString();
        address = in.readString();
        googleReference = in.readString();
        name = in.readString();
        parseMemberObjectId = in.readString();
        photoReference = in.readString();
        customPoiFlag = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        photoWidth = in.readString();
        photoHeight = in.readString();
        poiId = in.readString();
        poiBankId = in.readString();
        phoneNumber = in.readString();
        internationalPhoneNumber = in.readString();
        website = in.readString();
        openingHoursDBValue = in.readString();
        dataSource = in.readString();
        cover = in.readParcelable(Photo.class.getClassLoader());
        openingHours = in.readParcelable(OpeningHours.class.getClassLoader());
        where = in.readString();
        count = in.readString();
        limit = in.readString();
        skip = in.readString();
        location = in.readParcelable(GeoPoint.class.getClassLoader());
        // results, collections and folders are themselves CollectionRequest objects, so
        // unparcelling recurses through the same constructor via CREATOR.
        results = in.readParcelable(CollectionRequest.class.getClassLoader());
        collections = in.createTypedArrayList(CREATOR);
        folders = in.createTypedArrayList(CREATOR);
        mUrl = in.readString();
        totalCount = in.readString();
        folderName = in.readString();
        parseOwnerObjectId = in.readString();
        permission = in.readInt();
        thumbnailUrl = in.readString();
        language = in.readString();
        aliasName = in.readString();
        duration = in.readInt();
        // Booleans travel as single bytes, where any value other than zero reads as true.
        mIsRequestingRename = in.readByte() != 0;
        mIsRequestingDeleteFolder = in.readByte() != 0;
        mIsChecked = in.readByte() != 0;
        categories = in.createIntArray();
        publicStatus = in.readInt();
        coverNumber = in.readString();
        author = in.readParcelable(Author.class.getClassLoader());
        containerId = in.readString();
        container = in.readParcelable(TripContainerRequest.TripContainer.class.getClassLoader());
        collectionCount = in.readInt();
        originalName = in.readString();
        labels = in.createStringArray();
    }

    public String getObjectId() {
        return _id;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomPoiFlag() {
        return customPoiFlag;
    }

    public String getGoogleReference() {
        return googleReference;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiBankId() {
        return poiBankId;
    }

    public String getName() {
        return name;
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public LatLng latLng() {
        // Returns null when no location is set; otherwise it converts the GeoPoint.
        return null != getLocation() ? location.toLatLng() : null;
    }

    /** Copies the location into the latitude and longitude columns. */
    public CollectionRequest toLatLng() {
        // Does nothing when location is null. onSaveToDatabase calls this before saving, so the
        // coordinate columns reflect the current location.
        if (null != location && location instanceof GeoPoint) {
            latitude = String.valueOf(location.getLat());
            longitude = String.valueOf(location.getLng());
        }
        return this;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public CollectionRequest setObjectId(String objectId) {
        this._id = objectId;
        return this;
    }

    public Photo cover() {
        return cover;
    }

    public String dataSource() {
        // The first call derives the value from customPoiFlag and caches it. A later
        // setCustomPoiFlag does not change a value that is already cached, unless setDataSource
        // resets it.
        if (null == dataSource) {
            dataSource = POIInTripRequest.dataSource(getCustomPoiFlag());
        }

        return dataSource;
    }

    public CollectionRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public CollectionRequest setLocation(GeoPoint location) {
        this.location = location;
        return this;
    }

    public CollectionRequest setResults(CollectionRequest results) {
        this.results = results;
        return this;
    }

    public List<CollectionRequest> getResults() {
        // Reads the list from the nested response object, not from this instance's own collections
        // field. It returns null when no response is set.
        return null != results ? results.collections : null;
    }

    public List<CollectionRequest> folders() {
        // Like getResults(), this reads from the nested response and returns null when no response
        // is set.
        return null != results ? results.folders : null;
    }

    public CollectionRequest results() {
        return results;
    }

    public int totalCount() {
        int totalCount = 0;
        try {
            // For example, "42" gives 42. A null or non-numeric totalCount makes parseInt throw
            // NumberFormatException, which is caught, so the method returns 0 after printing the
            // stack trace.
            totalCount = null != results ? Integer.parseInt(results.totalCount) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return totalCount;
    }

    public CollectionRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public CollectionRequest setPhotoHeight(int height) {
        // Stored as text, because the photo_height column is a String field; for example, 480
        // becomes "480".
        this.photoHeight = String.valueOf(height);
        return this;
    }

    public CollectionRequest setPhotoWidth(int width) {
        this.photoWidth = String.valueOf(width);
        return this;
    }

    /** Copies the photo size into the photo width and height columns. */
    public CollectionRequest photoInfoToWidthAndHeight() {
        // Copies the strings as they are, without parsing. When photoInfo is null, the existing
        // width and height values stay unchanged.
        if (null != photoInfo) {
            photoWidth = photoInfo.width;
            photoHeight = photoInfo.height;
        }

        return this;
    }

    public CollectionRequest setCustomPoiFlag(String customPoiFlag) {
        this.customPoiFlag = customPoiFlag;
        return this;
    }

    public CollectionRequest setGoogleReference(String googleReference) {
        this.googleReference = googleReference;
        return this;
    }

    public CollectionRequest setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    public CollectionRequest setPoiBankId(String poiBankId) {
        this.poiBankId = poiBankId;
        return this;
    }

    public CollectionRequest setName(String name) {
        this.name = name;
        return this;
    }

    public CollectionRequest setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public CollectionRequest setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public CollectionRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public CollectionRequest setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
        return this;
    }

    public CollectionRequest setOpeningHours(OpeningHours openingHours) {
        this.openingHours = openingHours;
        return this;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public CollectionRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public CollectionRequest setInternationalPhoneNumber(String internationalPhoneNumber) {
        this.internationalPhoneNumber = internationalPhoneNumber;
        return this;
    }

    public CollectionRequest setWebsite(String website) {
        this.website = website;
        return this;
    }

    public CollectionRequest setOpeningHoursDBValue(String openingHoursDBValue) {
        this.openingHoursDBValue = openingHoursDBValue;
        return this;
    }

    public PhotoSize getPhotoInfo() {
        return photoInfo;
    }

    public CollectionRequest setPhotoInfo(PhotoSize photoInfo) {
        this.photoInfo = photoInfo;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor reads back. Null
        // strings and null parcelables are written as nulls and read back as null.
        dest.writeString(_id);
        dest.writeString(address);
        dest.writeString(googleReference);
        dest.writeString(name);
        dest.writeString(parseMemberObjectId);
        dest.writeString(photoReference);
        dest.writeString(customPoiFlag);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(photoWidth);
        dest.writeString(photoHeight);
        dest.writeString(poiId);
        dest.writeString(poiBankId);
        dest.writeString(phoneNumber);
        dest.writeString(internationalPhoneNumber);
        dest.writeString(website);
        dest.writeString(openingHoursDBValue);
        dest.writeString(dataSource);
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(openingHours, flags);
        dest.writeString(where);
        dest.writeString(count);
        dest.writeString(limit);
        dest.writeString(skip);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(results, flags);
        dest.writeTypedList(collections);
        dest.writeTypedList(folders);
        dest.writeString(mUrl);
        dest.writeString(totalCount);
        dest.writeString(folderName);
        dest.writeString(parseOwnerObjectId);
        dest.writeInt(permission);
        dest.writeString(thumbnailUrl);
        dest.writeString(language);
        dest.writeString(aliasName);
        dest.writeInt(duration);
        dest.writeByte((byte) (mIsRequestingRename ? 1 : 0));
        dest.writeByte((byte) (mIsRequestingDeleteFolder ? 1 : 0));
        dest.writeByte((byte) (mIsChecked ? 1 : 0));
        dest.writeIntArray(categories);
        dest.writeInt(publicStatus);
        dest.writeString(coverNumber);
        dest.writeParcelable(author, flags);
        dest.writeString(containerId);
        dest.writeParcelable(container, flags);
        dest.writeInt(collectionCount);
        dest.writeString(originalName);
        dest.writeStringArray(labels);
    }

    /**
     * Also used to rebuild the nested collections and folders lists inside the Parcel constructor.
     */
    public static final Creator<CollectionRequest> CREATOR = new Creator<CollectionRequest>() {
        @Override
        public CollectionRequest createFromParcel(Parcel in) {
            return new CollectionRequest(in);
        }

        @Override
        public CollectionRequest[] newArray(int size) {
            return new CollectionRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the id and always returns null.
     */
    public <T> T setId(int id) {
        return null;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public String idAsString() {
        return _id;
    }

    @Override
    public String title() {
        return name;
    }

    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    @Deprecated
    public CollectionRequest setTitle(String title) {
        return this;
    }

    @Override
    public CollectionRequest setLikeCounts(int likeCounts) {
        return this;
    }

    @Override
    public CollectionRequest setLike(boolean like) {
        return this;
    }

    @Override
    public boolean isLike() {
        return false;
    }

    @Override
    public int likeCounts() {
        return 0;
    }

    @Override
    public int pageView() {
        return 0;
    }

    @Override
    public CollectionRequest setPageView(int pageView) {
        return this;
    }

    @Override
    public int commentCount() {
        return -1;
    }

    @Override
    public List<Author> recentLikes() {
        return null;
    }

    @Override
    public Author author() {
        return author;
    }

    public CollectionRequest setAuthor(Author author) {
        this.author = author;
        return this;
    }

    public String readLikeCount(Context context) {
        // The like-count text, navigation, follow and ownership behaviour is all delegated to
        // ResourceStringBinder, with this object passed in where the call needs it.
        return ResourceStringBinder.readLikeCount(context, this);
    }

    @Override
    public void goToProduct(Activity activity) {
        ResourceStringBinder.goToProduct(this, activity);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest tripRequest) {
        ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
    }

    @Override
    public void goToPublicJournal(Activity activity, String placeId, int what) {
        ResourceStringBinder.goToPublicJournal(this, activity, placeId, what);
    }

    public void goToExperiences(Activity activity, ArrayList mapEvent) {
        ResourceStringBinder.goToExperiences(activity, mapEvent);
    }

    public void followed(Activity activity) {
        ResourceStringBinder.followed(activity);
    }

    public CollectionRequest setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public String folderName() {
        return folderName;
    }

    public boolean isFolder() {
        // True whenever folderName is non-null, including when it is an empty string.
        return folderName != null;
    }

    public String parseOwnerObjectId() {
        return parseOwnerObjectId;
    }

    public CollectionRequest setUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }

    public CollectionRequest setRequestingRename(boolean mIsRequestingRename) {
        this.mIsRequestingRename = mIsRequestingRename;
        return this;
    }

    public boolean isRequestingRename() {
        return mIsRequestingRename;
    }

    public CollectionRequest setRequestingDeleteFolder(boolean mIsRequestingDeleteFolder) {
        this.mIsRequestingDeleteFolder = mIsRequestingDeleteFolder;
        return this;
    }

    public boolean isRequestingDeleteFolder() {
        return mIsRequestingDeleteFolder;
    }

    public CollectionRequest setChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
        return this;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public DiscoverSuggestionsResult.Extra action() {
        return null;
    }

    @Override
    public DiscoverSuggestionsResult.Extra extras() {
        return null;
    }

    @MemberGroupsRequest.Membership.Permission
    public int permission() {
        return permission;
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public FollowBtn.FollowEvent setFollow(boolean follow) {
        return this;
    }

    @Override
    public Object memberIconAdd(List recentLikes) {
        ResourceStringBinder.memberIconAdd(this, recentLikes);
        return this;
    }

    @Override
    public boolean isOwner() {
        return ResourceStringBinder.isOwner(this);
    }

    @Override
    public int type() {
        return 4;
    }

    @Override
    @Deprecated
    public DiscoverLayoutCellRequest.Relation relation() {
        return null;
    }

    @Override
    public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
        return this;
    }

    public int collectionCount() {
        return collectionCount;
    }

    public TripContainerRequest.TripContainer container() {
        return container;
    }

    public String containerId() {
        return containerId;
    }

    public String[] labels() {
        return labels;
    }

    public String originalName() {
        return originalName;
    }

    public String language() {
        return language;
    }

    public String aliasName() {
        return aliasName;
    }

    public CollectionRequest setAliasName(String aliasName) {
        this.aliasName = aliasName;
        return this;
    }

    public CollectionRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public CollectionRequest setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int duration() {
        return duration;
    }

    public String pdfUrl() {
        return null;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T object, ReqCode requestCode) {
        // The response list is read once before the switch. Only the group-query branch uses it;
        // the delete branch works from the object argument instead.
        List<CollectionRequest> collectionRequests = Tag.list(getResults());

        switch (requestCode) {
            case COLLECTION_ITEM_DELETE: {
                // The delete applies only when the object argument is a CollectionRequest. The row
                // with that objectId is removed from the Collection table and from the
                // POIDetailRequest cache. Any other object type, or any request code not listed,
                // changes nothing.
                if (object instanceof CollectionRequest) {
                    CollectionRequest param = (CollectionRequest) object;
                    delete(condition("objectId"), param._id);
                    new POIDetailRequest().deleteById("objectId", param._id);
                }

                break;
            }
            case COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE: {
                // An empty response saves nothing, so rows already cached for the member stay as
                // they are.
                if (!collectionRequests.isEmpty()) {
                    // The POI details of every collection item are cached as well.
                    final List<POIDetailRequest> poiDetailRequests = new ArrayList<>();
                    for (CollectionRequest each : collectionRequests) {
                        // Each detail row takes its fields from the item before the item's columns
                        // are prepared. This order does not matter, because none of the prepared
                        // columns are copied into the detail row.
                        poiDetailRequests.add(
                                new POIDetailRequest()
                                        .setObjectId(each._id)
                                        .setName(each.name)
                                        .setAddress(each.address)
                                        .setPhoneNumber(each.phoneNumber)
                                        .setInternationalPhoneNumber(each.internationalPhoneNumber)
                                        .setWebsite(each.website)
                                        .setOpeningHours(each.openingHours)
                        );

                        // The owner id comes from the GetCollectionListRequest passed in, and is
                        // null for any other object type. That id is what query() later matches
                        // against mMember. Photo size and location are copied into their columns
                        // before the save.
                        each
                                .setParseMemberObjectId(object instanceof GetCollectionListRequest
                                        ? ((GetCollectionListRequest) object).parseMemberObjectId : null)
                                .photoInfoToWidthAndHeight()
                                .toLatLng();

                        // openingHours is not a column, so its JSON text is stored in
                        // openingHoursDBValue. deserialize() turns that text back into an
                        // OpeningHours object.
                        if (null != each.openingHours) {
                            each.openingHoursDBValue = GSON.toJson(each.openingHours);
                        }
                    }

                    // Both lists are saved only after every item has been prepared in the loop
                    // above.
                    save(collectionRequests);
                    save(poiDetailRequests);
                }

                break;
            }
        }
    }

    /**
     * Holds the photo dimensions as strings. width() and height() parse them and return 0 on bad
     * text.
     */
    public static class PhotoSize {
        String width;
        String height;

        private static final String TAG = "PhotoSize";

        public PhotoSize(int width, int height) {
            // For example, new PhotoSize(640, 480) stores "640" and "480", which
            // photoInfoToWidthAndHeight later copies unchanged into the item.
            this.width = String.valueOf(width);
            this.height = String.valueOf(height);
        }

        public int height() {
            int height = 0;
            try {
                // A value set through setHeight("abc") makes this parse fail. The error is logged
                // under the PhotoSize tag and the method returns 0.
                height = Integer.parseInt(this.height);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, TAG + ":height: " + e.toString());
            }
            return height;
        }

        public PhotoSize setHeight(String height) {
            this.height = height;
            return this;
        }

        public PhotoSize setWidth(String width) {
            this.width = width;
            return this;
        }

        public int width() {
            int width = 0;
            try {
                // Works the same way as height(): a null or non-numeric width is logged and gives
                // 0.
                width = Integer.parseInt(this.width);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, TAG + ":width: " + e.toString());
            }

            return width;
        }
    }

    @Override
    public CollectionRequest query(Context context, ReqCode requestCode) {
        // A fresh wrapper is returned. Calling setResults with it on another instance makes
        // getResults() there return the queried list.
        CollectionRequest source = new CollectionRequest();

        switch (requestCode) {
            case COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE: {
                // Loads every local row whose parseMemberObjectId matches the member given to the
                // paging constructor. For any other request code, the wrapper's collections stay
                // null.
                source.collections = query(this, condition("parseMemberObjectId"), mMember.getObjectId());
                break;
            }
        }

        return source;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public CollectionRequest setSelected(boolean selected) {
        this.isSelected = selected;
        return this;
    }

    public List<CollectionRequest> collections() {
        return mCollectionRequests;
    }

    public CollectionRequest setDataList(List<CollectionRequest> list) {
        this.mCollectionRequests = list;
        return this;
    }

    public int count() {
        // The value is parsed only when Util.isDigits accepts it; anything it rejects gives 0. For
        // example, the member-only constructor sets "1", so this returns 1.
        return Util.isDigits(count) ? Integer.parseInt(count) : 0;
    }

    public int buyCounts() {
        return -1;
    }

    @Override
    public int copyCounts() {
        return -1;
    }

    public String coverNumber() {
        return coverNumber;
    }

    public CollectionRequest setCoverNumber(String coverNumber) {
        this.coverNumber = coverNumber;
        return this;
    }

    @Override
    public CollectionRequest deserialize(Map<String, String> map) {
        CollectionRequest deserialize = new CollectionRequest();

        deserialize
                .setObjectId(map.get("objectId"))
                .setAddress(map.get("address"))
                .setCustomPoiFlag(map.get("customPoiFlag"))
                .setGoogleReference(map.get("googleReference"))
                .setPoiId(map.get("poiId"))
                .setPoiBankId(map.get("poiBankId"))
                .setName(map.get("name"))
                .setParseMemberObjectId(map.get("parseMemberObjectId"))
                .setPhotoReference(map.get("photoReference"))
                .setDataSource(map.get("dataSource"))
        ;

        String latitude = map.get("latitude"),
                longitude = map.get("longitude");

        deserialize.openingHoursDBValue = map.get("openingHours");

        // Only non-empty JSON is parsed, so a missing openingHours column leaves openingHours
        // null.
        if (!TextUtils.isEmpty(deserialize.openingHoursDBValue)) {
            deserialize.setOpeningHours(GSON.fromJson(deserialize.openingHoursDBValue, OpeningHours.class));
        }

        // A GeoPoint is always attached, even when both coordinates are missing. In that case the
        // location keeps GeoPoint's default values and latLng() returns them rather than null.
        GeoPoint geoPoint = new GeoPoint();

        if (!TextUtils.isEmpty(latitude)) {
            try {
                // For example, "25.03" becomes 25.03f. Text that cannot be parsed prints a stack
                // trace and leaves that coordinate at its default.
                geoPoint.setLat(Float.parseFloat(latitude));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(longitude)) {
            try {
                geoPoint.setLng(Float.parseFloat(longitude));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        deserialize.setLocation(geoPoint);

        return deserialize;
    }

    @Override
    public int publicStatus() {
        return publicStatus;
    }

    @Override
    public CollectionRequest setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
        return this;
    }

    public int[] categories() {
        // Returns the array itself, so changes a caller makes to it also change this object.
        return categories;
    }
}
