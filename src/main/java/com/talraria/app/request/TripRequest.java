/*
 * TripRequest holds one trip record and plays several roles at once: it is a local database row
 * (only the fields marked as columns are stored), a Gson-mapped request and response body, a
 * Parcelable passed between screens, and the progress listener for one cover row. Its constructors
 * build it for a paged member query, for a new trip with a random default cover, or from a
 * chat-generated trip. query and onSaveToDatabase both branch on ReqCode to read or write the
 * local table, and result lists come back wrapped in a fresh TripRequest. Upload progress takes
 * this path: setUploadPercent stores a value, notifyTripUploadStatus posts this object to the UI
 * thread, and run pushes the value into fileStatusBtn; detaching the view resets the button and
 * drops it.
 */
package com.talraria.app.request;

import database.Column;
import database.PrimaryKey;
import database.Ignore;
import database.Table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.core.TripInfo;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.like.TripSocialCell;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.cloud.LastEditorRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.FileCloudStatusButton;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("NullableProblems")
@Table(name = "Trip")
public class TripRequest extends Result implements Const, Parcelable, TripCoverUploadRequest.OnNotifyTripUploadStatusListener
        , View.OnAttachStateChangeListener, Runnable, OnQueryDBListener<TripRequest>, SaveToDatabaseService, Result.GsonDeserializeCallback<TripRequest>, TripInfo {

    /**
     * Bound for default cover numbers: generateCoverNumber draws below it, and getCoverNumber
     * clamps the stored value into 1..COVER_SIZE.
     */
    public static final int COVER_SIZE = 43;

    public static final String PATH = "/1/classes/Trip";

    @Deprecated
    public static final String API = RequestApi.DOMAIN + PATH;

    /**
     * Each endpoint constant is the shared domain followed by one Path entry's NAME.
     */
    public static final String API_GET = new StringBuilder().append(RequestApi.DOMAIN).append(Path.GET_TRIP_LIST.NAME).toString();

    public static final String API_UPDATE_CUSTOM_TRIP_COVER = new StringBuilder().append(RequestApi.DOMAIN).append(Path.UPDATE_CUSTOM_TRIP_COVER.NAME).toString();
    public static final String API_UPDATE = new StringBuilder().append(RequestApi.DOMAIN).append(Path.UPDATE_TRIP.NAME).toString();
    public static final String API_UPDATE_DEFAULT_TRIP_COVER = new StringBuilder().append(RequestApi.DOMAIN).append(Path.UPDATE_DEFAULT_TRIP_COVER.NAME).toString();

    public static final String API_ONE_MORE_DAY = new StringBuilder().append(RequestApi.DOMAIN).append(Path.ONE_MORE_DAY.NAME).toString();
    public static final String API_ACCEPT_ITINERARY = new StringBuilder().append(RequestApi.DOMAIN).append(Path.ACCEPT_ITINERARY.NAME).toString();

    /**
     * One shared generator, used only by generateCoverNumber.
     */
    private static final Random RANDOM = new Random();

    /**
     * Local primary key, stored as the objectId column; objectId() falls back to id when this is
     * empty.
     */
    @Column(name = "objectId", notNull = true, unique = true)
    @PrimaryKey
    private String _id;
    /**
     * Kept as text as the server sends it; getDays parses it, and any value that is not a number
     * counts as one day.
     */
    @Column(name = "dayCount")
    private String dayCount;
    @Column(name = "parseMemberObjectId")
    private String parseMemberObjectId;
    /**
     * Kept as a decimal string; startDate() parses it to a long and gives 0 when it is empty or
     * not all digits.
     */
    @Column(name = "startDate")
    private String startDate;
    /**
     * Gson fills this from either a "tripName" or a "name" key, so both response shapes map to the
     * same field.
     */
    @SerializedName(value = "tripName", alternate = "name")
    @Column(name = "tripName")
    @Expose
    private String tripName;
    @Column(name = "endDate")
    private String endDate;
    @Column(name = "coverNumber")
    private String coverNumber;
    @Column(name = "customTripCover")
    private String customTripCover;
    @Column(name = "updatedAt")
    private String updatedAt;
    @Column(name = "startTimeJsonString")
    private String startTimeJsonString;

    /**
     * Set only by the paging constructor; query reads it for QUERY_MY_TRIP. Like the other
     * transient fields, Gson's default exclusion skips it and the Parcel code does not carry it.
     */
    @Ignore
    private transient Member mMember;

    @Ignore
    private List<Area> areas;

    /**
     * Not stored locally; publicStatus() reports "0" while it is empty.
     */
    @Ignore
    @SocialEvent.Status
    private String publicStatus;

    /**
     * Raw companion count as text; companionCount() turns anything that is not digits into 0.
     */
    @Ignore
    private String countOfCompanions;

    @Ignore
    private transient String mShardTripMember;

    @Ignore
    private transient boolean mIsSharedTrip;

    @Ignore
    private transient LastEditorRequest mLastEditorRequest;

    @Ignore
    private transient SharedTripRequest mSharedTripRequest;

    /**
     * Set only by TripRequest(int) and read back through coverType().
     */
    @Ignore
    private transient int mCoverType;
    @Ignore
    private String parseOwnerObjectId;
    /**
     * Paging input for the member query: the paging constructor stores limit and skip as strings
     * next to the member's token.
     */
    @Ignore
    private String limit;
    @Ignore
    private String skip;
    @Ignore
    private String token;
    @Ignore
    private int totalCount;
    @Ignore
    private int pageview;
    @Ignore
    private int copyCount;
    @Ignore
    private int commentCount;
    @Ignore
    private List<Country> countries;
    @Ignore
    private List<City> cities;
    @Ignore
    private String createdAt;
    @Ignore
    private String parseTripObjectId;
    /**
     * Single nested trip from a server response; results() reads this field, while setResults and
     * getResults use the trips list below.
     */
    @Ignore
    private TripRequest results;
    @Ignore
    private List<TripRequest> trips;
    @Ignore
    private boolean isLike;
    @Ignore
    private Photo cover;
    @Ignore
    private int likeCount;
    @Ignore
    private List<Author> recentLikes;
    @Ignore
    private transient List<Author> icons;
    @Ignore
    private List<Author> companions;
    @Ignore
    private String qrCodeId;
    @Ignore
    private String type;
    @Ignore
    private String id;
    @Ignore
    private String userid;
    @Ignore
    private String journalId;
    @Ignore
    private boolean editable;
    /**
     * Cached by sociability() so that repeated calls reuse one cell.
     */
    @Ignore
    private TripSocialCell likeCell;

    /**
     * Gson fills this from either an "owner" or an "author" key; avatar() and userId() read
     * through it.
     */
    @Ignore
    @SerializedName(value = "owner", alternate = "author")
    private Member owner;

    @Ignore
    private String url;

    @Ignore
    public List<City> userCities;

    @Ignore
    public List<String> userDestinations;

    @Ignore
    private String pdfUrl;

    @Ignore
    private transient DiscoverLayoutCellRequest.DiscoverLayoutCell inAppNotif;

    @Ignore
    private transient DiscoverLayoutRequest.DiscoverActionButton carRental;

    @Ignore
    private transient List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons;

    @Ignore
    private transient List<DiscoverLayoutRequest.DiscoverActionButton> dayActions;

    public DiscoverLayoutRequest.DiscoverActionButton carRental() {
        return carRental;
    }

    public List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons() {
        return actionButtons;
    }

    public DiscoverLayoutCellRequest.DiscoverLayoutCell inAppNotif() {
        return inAppNotif;
    }

    @Column(name = "demoFlag")
    private transient boolean demoFlag;

    @Ignore
    private transient List<DiscoverLayoutRequest.PoiTool> poiTools;

    @Ignore
    public transient int position;

    /** The cover row that shows this trip, set on bind. */
    @Ignore
    public transient androidx.recyclerview.widget.RecyclerView.ViewHolder mTripCoverTag;

    @Ignore
    public transient boolean hasDownBitmap;
    @Ignore
    public transient FileCloudStatusButton fileStatusBtn;
    /**
     * Zero means no upload is in progress: isUploading needs a value above 0, and run does nothing
     * while it is 0.
     */
    @Ignore
    protected transient float uploadPercent;
    @Ignore
    private transient boolean isSwiped;

    /**
     * Used by deserialize and by the query wrappers, which then fill fields through the chained
     * setters.
     */
    public TripRequest() {}

    public TripRequest(int type) {
        this();
        mCoverType = type;
    }

    /**
     * Maps a chat-generated trip to a trip with one companion. A null argument leaves an empty
     * trip.
     */
    public TripRequest(ChatGptResult.ChatGptTrip chatGptTrip) {
        this();

        if (chatGptTrip != null) {
            setCover(chatGptTrip.cover())
                    .setObjectId(chatGptTrip.tripId())
                    .setDayCount(chatGptTrip.dayCount())
                    .setStartDate(chatGptTrip.startDate())
                    .setTripName(chatGptTrip.title())
                    .setCompanionCount(String.valueOf(1));
            // Only when an account member is present does the trip get an owner, a member id and a
            // one-person companion list holding that member; otherwise companions stays null while
            // the count still reads "1".
            Member member = AccountUtil.getInstance().getMember();
            if (member != null) {
                ArrayList<Author> companions = new ArrayList<>();
                companions.add(new Author(member));
                setCompanions(companions);
                setParseMemberObjectId(member.getObjectId());
                setOwner(member);
            }
        }
    }

    /**
     * The member must not be null, since its id and token are read at once; limit and skip are
     * kept as strings for the request body.
     */
    public TripRequest(Member member, int limit, int skip) {
        this();
        mMember = member;
        parseMemberObjectId = mMember.getObjectId();
        this.skip = String.valueOf(skip);
        this.limit = String.valueOf(limit);
        this.token = mMember.getToken();
    }

    /**
     * Builds the body for a new trip, with a random default cover, the start date as a decimal
     * string and days as the day count; endDate is left unset.
     */
    public TripRequest(Member member, String tripName, long startDate, int days) {
        this();
        parseMemberObjectId = member.getObjectId();
        token = member.getToken();
        generateCoverNumber();
        dayCount = String.valueOf(days);
        this.startDate = String.valueOf(startDate);
        this.tripName = tripName;
    }

    public TripRequest(CoverFile file) {}

    @SuppressWarnings("Convert2Diamond")
    public List<Area> areas() {
        return areas;
    }

    public TripRequest setAreas(List<Area> areas) {
        this.areas = areas;
        return this;
    }

    @SocialEvent.Status
    public String publicStatus() {
        // An empty or null status reads as "0", so callers never receive null.
        return TextUtils.isEmpty(publicStatus) ? "0" : publicStatus;
    }

    public TripRequest setPublicStatus(@SocialEvent.Status String status) {
        this.publicStatus = status;
        return this;
    }

    public TripRequest setCompanionCount(String companionCount) {
        this.countOfCompanions = companionCount;
        return this;
    }

    public TripRequest setInAppNotif(DiscoverLayoutCellRequest.DiscoverLayoutCell inAppNotif) {
        this.inAppNotif = inAppNotif;
        return this;
    }

    public TripRequest setCarRental(DiscoverLayoutRequest.DiscoverActionButton carRental) {
        this.carRental = carRental;
        return this;
    }

    public TripRequest setActionButtons(List<DiscoverLayoutRequest.DiscoverActionButton> buttons) {
        this.actionButtons = buttons;
        return this;
    }

    public TripRequest setDayActions(List<DiscoverLayoutRequest.DiscoverActionButton> dayActions) {
        this.dayActions = dayActions;
        return this;
    }

    public List<DiscoverLayoutRequest.DiscoverActionButton> dayActions() {
        return dayActions;
    }

    /**
     * Parses dayCount and floors the result at 1. For example, "3" gives 3 and "0" gives 1; null
     * or "abc" makes parseInt throw NumberFormatException, which is caught, so the default 1 is
     * returned.
     */
    public int getDays() {
        int count = 1;

        try {
            count = Math.max(1, Integer.parseInt(dayCount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Parses only when the text is non-empty and all digits, so "-2", "2a" and null give 0. An
     * all-digit value too large for an int throws inside parseInt, and the catch turns that into 0
     * as well.
     */
    public int companionCount() {
        int count = 0;

        try {
            if (!TextUtils.isEmpty(countOfCompanions) && TextUtils.isDigitsOnly(countOfCompanions)) {
                count = Math.max(0, Integer.parseInt(countOfCompanions));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return count;
    }

    public String parseOwnerObjectId() {
        return parseOwnerObjectId;
    }

    public TripRequest setParseOwnerObjectId(String parseOwnerObjectId) {
        this.parseOwnerObjectId = parseOwnerObjectId;
        return this;
    }

    public int totalCount() {
        return totalCount;
    }

    public TripRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public int pageView() {
        return pageview;
    }

    public int copyCount() {
        return copyCount;
    }

    public int commentCount() {
        return commentCount;
    }

    @SuppressWarnings("NullableProblems")
    public List<Country> countries() {
        return countries;
    }

    public TripRequest setCountries(List<Country> countries) {
        this.countries = countries;
        return this;
    }

    public String createdAt() {
        return createdAt;
    }

    public TripRequest setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public TripRequest setParseTripObjectId(String parseTripObjectId) {
        this.parseTripObjectId = parseTripObjectId;
        return this;
    }

    public TripRequest setStartTimeJsonString(String startTimeJsonString) {
        this.startTimeJsonString = startTimeJsonString;
        return this;
    }

    public String startTimeJsonString() {
        return startTimeJsonString;
    }

    /**
     * Null when no owner is set; otherwise the owner's image URL.
     */
    public String avatar() {
        return owner() == null
                ? null
                : owner().imageUrl();
    }

    public String parseMemberObjectId() {
        return parseMemberObjectId;
    }

    public TripRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    /**
     * Prefers the stored _id; trips that arrive with only an id field still yield a usable key.
     */
    public String objectId() {
        return TextUtils.isEmpty(_id) ? id() : _id;
    }

    public String id() {
        return id;
    }

    public String customTripCover() {
        return customTripCover;
    }

    public TripRequest setCustomTripCover(String customTripCover) {
        this.customTripCover = customTripCover;
        return this;
    }

    @Override
    public String tripName() {
        return tripName;
    }

    /**
     * Copies trip fields from another trip into this one and returns this. A null argument changes
     * nothing. The objectId is kept when the other trip has none.
     */
    public TripRequest flush(TripRequest tripRequest) {
        if (tripRequest != null) {
            String objectId = tripRequest.objectId();
            // Values pass through the normalizing getters, so the cover number comes back clamped,
            // the companion count becomes digits, and the status defaults to "0". Both the member
            // id and the owner id take the other trip's owner id.
            setObjectId(TextUtils.isEmpty(objectId) ? objectId() : objectId)
                    .setTripName(tripRequest.tripName())
                    .setCoverNumber(tripRequest.getCoverNumber())
                    .setCompanionCount(String.valueOf(tripRequest.companionCount()))
                    .setParseMemberObjectId(tripRequest.parseOwnerObjectId())
                    .setParseOwnerObjectId(tripRequest.parseOwnerObjectId())
                    .setDayCount(tripRequest.dayCount())
                    .setStartDate(tripRequest.getStartDate())
                    .setPublicStatus(tripRequest.publicStatus())
                    .setAreas(tripRequest.areas())
                    .setStartTimeJsonString(tripRequest.startTimeJsonString())
            ;
        }

        return this;
    }

    public TripRequest setTripName(String tripName) {
        this.tripName = tripName;
        return this;
    }

    public TripRequest generateCoverNumber() {
        // nextFloat is in [0, 1), so the result is 0..42; for example 0.5f * 43 = 21.5 truncates
        // to "21". getCoverNumber later lifts 0 to 1.
        coverNumber = String.valueOf(((int)(RANDOM.nextFloat() * COVER_SIZE)));
        return this;
    }

    /**
     * Regenerates (and so overwrites) the stored number when Util.isDigits rejects it, then clamps
     * it into 1..COVER_SIZE. For example, "0" gives "1", "50" gives "43" and "12" gives "12".
     */
    public String getCoverNumber() {
        if (!Util.isDigits(coverNumber)) generateCoverNumber();
        return String.valueOf(Math.max(1, Math.min(Integer.parseInt(coverNumber), COVER_SIZE)));
    }

    public TripRequest setCoverNumber(String coverNumber) {
        this.coverNumber = coverNumber;
        return this;
    }

    public String dayCount() {
        return dayCount;
    }

    public TripRequest setDayCount(String dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public TripRequest setDayCount(int dayCount) {
        return setDayCount(String.valueOf(dayCount));
    }

    public String getStartDate() {
        return startDate;
    }

    public TripRequest setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public TripRequest setObjectId(String _id) {
        this._id = _id;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Same field as customTripCover(); deserialize fills it from the customTripCover key.
     */
    public String getCoverFileName() {
        return customTripCover;
    }

    public TripRequest setCoverFileName(String name) {
        this.customTripCover = name;
        return this;
    }

    public String updatedAt() {
        return updatedAt;
    }

    public TripRequest setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public TripRequest setId(String id) {
        this.id = id;
        return this;
    }

    public TripRequest setUserId(String userid) {
        this.userid = userid;
        return this;
    }

    public TripRequest setType(String type) {
        this.type = type;
        return this;
    }

    public TripRequest setCities(List<City> cities) {
        this.cities = cities;
        return this;
    }

    public List<City> cities() {
        return cities;
    }

    public TripRequest setOwner(Member owner) {
        this.owner = owner;
        return this;
    }

    public Member owner() {
        return owner;
    }

    /**
     * Creates the social cell on first use and caches it; later calls rebind the cached cell to
     * this trip instead of building a new one.
     */
    public SocialEvent sociability() {
        TripSocialCell cell = likeCell;
        if (cell == null) {
            cell = likeCell = new TripSocialCell(this);
        } else {
            cell.bindRequest(this);
        }
        return cell;
    }

    public String pdfUrl() {
        return pdfUrl;
    }

    public TripRequest setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
        return this;
    }

    public boolean isEditable() {
        return editable;
    }

    public TripRequest setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public TripRequest setLike(boolean like) {
        isLike = like;
        return this;
    }

    public boolean isLike() {
        return isLike;
    }

    @SuppressWarnings("NullableProblems")
    public List<Author> recentLikes() {
        return recentLikes;
    }

    public TripRequest setRecentLikes(List<Author> recentLikes) {
        this.recentLikes = recentLikes;
        return this;
    }

    public int likeCount() {
        return likeCount;
    }

    public TripRequest setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public TripRequest setPageView(int pageview) {
        this.pageview = pageview;
        return this;
    }

    public TripRequest setCopyCount(int copyCount) {
        this.copyCount = copyCount;
        return this;
    }

    public TripRequest setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public TripRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String url() {
        return url;
    }

    public TripRequest setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
        return this;
    }

    /**
     * Writes the trips list that getResults returns, not the results field.
     */
    public TripRequest setResults(List<TripRequest> tripRequests) {
        this.trips = tripRequests;
        return this;
    }

    public TripRequest results() {
        return results;
    }

    public TripRequest setCover(Photo photo) {
        cover = photo;
        return this;
    }

    @Override
    public Photo cover() {
        return cover;
    }

    public List<TripRequest> getResults() {
        return trips;
    }

    public TripRequest setCompanions(List<Author> companions) {
        this.companions = companions;
        return this;
    }

    @SuppressWarnings("NullableProblems")
    public List<Author> companions() {
        return companions;
    }

    /**
     * Reads companions and their count from a returned intent. A missing "_MEMBERS" extra keeps
     * the current companion list, but a missing "_COMPANION_SIZE" resets the count to "0". Returns
     * false only for a null intent, which leaves everything unchanged.
     */
    public boolean calculateIcons(Intent data) {
        boolean hasData = data != null;
        if (hasData) {
            ArrayList<Author> parcelables = data.getParcelableArrayListExtra("_MEMBERS");
            if (parcelables != null) setCompanions(parcelables);
            setCompanionCount(String.valueOf(data.getIntExtra("_COMPANION_SIZE", 0)));
        }
        return hasData;
    }

    /**
     * Reads trips from the local table and wraps them in a new TripRequest whose getResults holds
     * the list. ReqCodes not listed leave that list null.
     */
    @Override
    public TripRequest query(Context context, ReqCode reqCode) {
        List<TripRequest> tripRequests = null;
        switch (reqCode) {
            case QUERY_MY_TRIP:
                // Needs mMember, so only an instance made by the paging constructor can run this
                // branch.
                tripRequests = query(this, condition("parseMemberObjectId"), mMember.getObjectId());
                // latest start date first
                Collections.sort(tripRequests, (first, second) -> Long.compare(first.startDate(), second.startDate()) * -1);
                break;
            case QUERY_DEMO_TRIP:
                // Looks up the one bundled demo trip by its fixed objectId.
                tripRequests = query(this, condition("objectId"), "DEMO001");
                break;
        }

        TripRequest request = new TripRequest();
        request.setResults(tripRequests);

        return request;
    }

    /**
     * Syncs the local table after a server call: this holds the response, and obj is the body that
     * was sent. ADD_A_TRIP_DAY and DELETE_MY_TRIP cast obj without a check, so callers must pass a
     * TripRequest for those codes.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T obj, ReqCode reqCode) {
        switch (reqCode) {
            case CREATE_A_TRIP:
                // The created trip arrives nested in results; its id and timestamps are copied
                // here, and a VersionRequest records the id with its updatedAt.
                TripRequest tripRequest = results();
                if (tripRequest != null) {
                    setObjectId(tripRequest.objectId()).setCreatedAt(tripRequest.createdAt()).setUpdatedAt(tripRequest.updatedAt());
                    new VersionRequest(tripRequest.objectId(), tripRequest.updatedAt()).SAVE();
                }
                if (obj instanceof TripRequest) {
                    TripRequest request = (TripRequest) obj;
                    // The remaining columns come from the submitted body, since the response
                    // carries only ids and timestamps before this row is written.
                    setCoverNumber(request.coverNumber)
                            .setDayCount(request.dayCount)
                            .setParseMemberObjectId(request.parseMemberObjectId)
                            .setStartDate(request.startDate)
                            .setTripName(request.tripName)
                            .SAVE();
                }
                break;
            case ADD_A_TRIP_DAY:
                TripRequest temp = (TripRequest) obj;
                // The row key comes from the body sent to the server, while the version entry uses
                // this response's updatedAt.
                String objId = temp._id;
                setObjectId(objId).save();
                new VersionRequest(objId, updatedAt()).SAVE();
                break;
            case DELETE_MY_TRIP:
                String id = ((TripRequest) obj).objectId();
                // Removes both the trip row and its version entry for the same objectId.
                delete(condition("objectId"), new String[] {id});
                new VersionRequest(id, null).delete();
                break;
            case QUERY_MY_TRIP:
                TripRequest value = results();
                if (value != null) {
                    List<TripRequest> list = Tag.list(value.getResults());
                    List<TripRequest> items = new ArrayList<TripRequest>();
                    // Server rows carry the owner id, and the local QUERY_MY_TRIP lookup matches
                    // on parseMemberObjectId, so each owner id is copied across before saving.
                    for (TripRequest item : list) item.setParseMemberObjectId(item.parseOwnerObjectId());
                    // An empty response leaves both results and the table unchanged.
                    if (!list.isEmpty()) {
                        setResults(list);
                        save(list);
                        save(items);
                    }
                }
                break;
            case UPDATE_TRIP_COMPANION_COUNT:
                if (obj instanceof TripRequest) {
                    ((TripRequest) obj).save();
                }
                break;
        }
    }

    public LastEditorRequest lastEditorRequest() {
        return mLastEditorRequest;
    }

    public TripRequest setLastEditor(LastEditorRequest lastEditorRequest) {
        mLastEditorRequest = lastEditorRequest;
        return this;
    }

    public TripRequest setSharedTrip(boolean sharedTrip) {
        mIsSharedTrip = sharedTrip;
        return this;
    }

    public TripRequest setSharedTripRequest(SharedTripRequest sharedTripRequest) {
        mSharedTripRequest = sharedTripRequest;
        return this;
    }

    public SharedTripRequest sharedTripRequest() {
        return mSharedTripRequest;
    }

    public TripRequest setSharedTripMember(String sharedTripMember) {
        mShardTripMember = sharedTripMember;
        return this;
    }

    /**
     * A trip counts as shared when either the flag is set or a shared-trip request is attached.
     */
    public boolean isSharedTrip() {
        return mIsSharedTrip || mSharedTripRequest != null;
    }

    public List<Author> icons() {
        return icons;
    }

    public TripRequest setIcons(final List<Author> icons) {
        this.icons = icons;
        return this;
    }

    /**
     * The owner's userId wins; the plain userid field is used only when no owner is set.
     */
    public String userId() {
        return owner() == null ? userid : owner().userId();
    }

    public TripRequest setJournalId(int pk) {
        // The int key is kept as its decimal string.
        this.journalId = String.valueOf(pk);
        return this;
    }

    public int coverType() {
        return mCoverType;
    }

    /**
     * Builds autocomplete entries with the member's cities first, each carrying city extras, then
     * free-text destinations as query text. For example, two cities and one destination give three
     * items in that order; null or empty lists add nothing, so the result is never null.
     */
    public List<AutoCompleteV2> userCitiesAutoCompleteV2() {
        ArrayList<AutoCompleteV2> items = new ArrayList<>();
        List<City> cities = userCities();
        if (cities != null && !cities.isEmpty()) {
            for (int i = 0; i < cities.size(); i++) {
                City city = cities.get(i);
                items.add(new AutoCompleteV2().setExtras(new POIV2.SearchV2Extras(new Data().setCity(city))).setName(city.name()));
            }
        }

        List<String> destinations = userDestinations();
        if (destinations != null && !destinations.isEmpty()) {
            for (int i = 0; i < destinations.size(); i++) {
                String destination = destinations.get(i);
                items.add(new AutoCompleteV2().setName(destination).setQueryText(destination));
            }
        }

        return items;
    }

    public List<City> userCities() {
        return userCities;
    }

    public TripRequest setUserCities(List<City> cities) {
        this.userCities = cities;
        return this;
    }

    public List<String> userDestinations() {
        return userDestinations;
    }

    public TripRequest setUserDestinations(List<String> destinations) {
        this.userDestinations = destinations;
        return this;
    }

    @Override
    public boolean isUploading() {
        // Any positive percent counts as uploading; 0 and the -1 used on detach do not.
        return uploadPercent > 0;
    }

    public boolean isDemoFlag() {
        return demoFlag;
    }

    public TripRequest setDemoFlag(boolean demoFlag) {
        this.demoFlag = demoFlag;
        return this;
    }

    /**
     * Progress arrives off the UI thread while run touches a view, so run is posted with
     * runOnUiThread, which runs it at once if already on the UI thread.
     */
    @Override
    public void notifyTripUploadStatus(Activity activity) {
        activity.runOnUiThread(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Resets the button, sends it -1, then drops the reference, so later run calls skip it until a
     * new button is bound.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (fileStatusBtn != null) {
            fileStatusBtn.reset();
            fileStatusBtn.updateUploadPercent(-1);
        }
        fileStatusBtn = null;
    }

    public List<DiscoverLayoutRequest.PoiTool> poiTools() {
        return poiTools;
    }

    public TripRequest setPoiTools(List<DiscoverLayoutRequest.PoiTool> poiTools) {
        this.poiTools = poiTools;
        return this;
    }

    public TripRequest setUploadPercent(float percent) {
        uploadPercent = percent;
        return this;
    }

    @Override
    public void run() {
        // Switches the button into Upload status only if it is not already there, then pushes the
        // current percent.
        if (uploadPercent != 0 && fileStatusBtn != null) {
            switch (fileStatusBtn.getStatus()) {
                case Upload:
                    break;
                default:
                    fileStatusBtn.setStatus(FileCloudStatusButton.Status.Upload);
                    break;
            }
            fileStatusBtn.updateUploadPercent(uploadPercent);
        }
    }

    public boolean isSwiped() {
        return isSwiped;
    }

    public void setSwiped(boolean swiped) {
        isSwiped = swiped;
    }

    /**
     * Builds a new trip from a column-name map and leaves this one untouched; missing keys give
     * null fields, and publicStatus is read even though it is not a stored column.
     */
    @Override
    public TripRequest deserialize(Map<String, String> map) {
        return new TripRequest()
                .setDayCount(map.get("dayCount"))
                .setStartDate(map.get("startDate"))
                .setParseMemberObjectId(map.get("parseMemberObjectId"))
                .setCoverNumber(map.get("coverNumber"))
                .setTripName(map.get("tripName"))
                .setObjectId(map.get("objectId"))
                .setUpdatedAt(map.get("updatedAt"))
                .setCoverFileName(map.get("customTripCover"))
                .setPublicStatus(map.get("publicStatus"))
                .setStartTimeJsonString(map.get("startTimeJsonString"))
                ;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only breaks every later read. Transient fields are not carried and stay
     * at defaults.
     */
    public TripRequest(Parcel in) {
        _id = in.readString();
        dayCount = in.readString();
        parseMemberObjectId = in.readString();
        startDate = in.readString();
        tripName = in.readString();
        endDate = in.readString();
        coverNumber = in.readString();
        customTripCover = in.readString();
        updatedAt = in.readString();
        startTimeJsonString = in.readString();
        areas = in.createTypedArrayList(Area.CREATOR);
        publicStatus = in.readString();
        countOfCompanions = in.readString();
        parseOwnerObjectId = in.readString();
        limit = in.readString();
        skip = in.readString();
        token = in.readString();
        totalCount = in.readInt();
        pageview = in.readInt();
        copyCount = in.readInt();
        commentCount = in.readInt();
        countries = in.createTypedArrayList(Country.CREATOR);
        cities = in.createTypedArrayList(City.CREATOR);
        createdAt = in.readString();
        parseTripObjectId = in.readString();
        // Nested trips are parcelled recursively through the same CREATOR and class loader.
        results = in.readParcelable(TripRequest.class.getClassLoader());
        trips = in.createTypedArrayList(TripRequest.CREATOR);
        isLike = in.readByte() != 0;
        cover = in.readParcelable(Photo.class.getClassLoader());
        likeCount = in.readInt();
        recentLikes = in.createTypedArrayList(Author.CREATOR);
        companions = in.createTypedArrayList(Author.CREATOR);
        qrCodeId = in.readString();
        type = in.readString();
        id = in.readString();
        userid = in.readString();
        journalId = in.readString();
        editable = in.readByte() != 0;
        likeCell = in.readParcelable(TripSocialCell.class.getClassLoader());
        owner = in.readParcelable(Member.class.getClassLoader());
        url = in.readString();
        userCities = in.createTypedArrayList(City.CREATOR);
        userDestinations = in.createStringArrayList();
        pdfUrl = in.readString();
    }

    /**
     * Write order must match TripRequest(Parcel) field for field; booleans travel as one byte, 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(dayCount);
        dest.writeString(parseMemberObjectId);
        dest.writeString(startDate);
        dest.writeString(tripName);
        dest.writeString(endDate);
        dest.writeString(coverNumber);
        dest.writeString(customTripCover);
        dest.writeString(updatedAt);
        dest.writeString(startTimeJsonString);
        dest.writeTypedList(areas);
        dest.writeString(publicStatus);
        dest.writeString(countOfCompanions);
        dest.writeString(parseOwnerObjectId);
        dest.writeString(limit);
        dest.writeString(skip);
        dest.writeString(token);
        dest.writeInt(totalCount);
        dest.writeInt(pageview);
        dest.writeInt(copyCount);
        dest.writeInt(commentCount);
        dest.writeTypedList(countries);
        dest.writeTypedList(cities);
        dest.writeString(createdAt);
        dest.writeString(parseTripObjectId);
        dest.writeParcelable(results, flags);
        dest.writeTypedList(trips);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeParcelable(cover, flags);
        dest.writeInt(likeCount);
        dest.writeTypedList(recentLikes);
        dest.writeTypedList(companions);
        dest.writeString(qrCodeId);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(journalId);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeParcelable(likeCell, flags);
        dest.writeParcelable(owner, flags);
        dest.writeString(url);
        dest.writeTypedList(userCities);
        dest.writeStringList(userDestinations);
        dest.writeString(pdfUrl);
    }

    /**
     * Same values as copyTripValues() but with the given id in place of this trip's objectId;
     * order is id, dayCount, tripName, userId.
     */
    public String[] copyTripValues(String id) {
        return new String[] {id, dayCount(), tripName(), userId()};
    }

    public String[] copyTripValues() {
        return new String[] {objectId(), dayCount(), tripName(), userId()};
    }

    public static final Creator<TripRequest> CREATOR = new Creator<TripRequest>() {
        @Override
        public TripRequest createFromParcel(Parcel in) {
            return new TripRequest(in);
        }

        @Override
        public TripRequest[] newArray(int size) {
            return new TripRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds whole days after the start: start 1000 with dayCount "3" gives 1000 + 2 * 86400 =
     * 173800. Since days() is at least 1, the offset is never negative. The stored endDate string
     * is not used here.
     */
    public long endDate() {
        return startDate() + (1 * (Math.max(0, days() - 1)) * (24 * 60 * 60));
    }

    @Override
    public long startDate() {
        // Gives 0 when the start date is empty or has any character that is not a digit, such as a
        // minus sign.
        return !TextUtils.isEmpty(getStartDate()) && TextUtils.isDigitsOnly(getStartDate()) ? Long.parseLong(getStartDate()) : 0;
    }

    @Override
    public int days() {
        return getDays();
    }

    /**
     * Number of companions beyond the first three: 5 gives 2, while 2 gives -1, so callers get a
     * negative value when there are fewer than three.
     */
    public int iconMoreSize() {
        return companionCount() - 3;
    }

    /**
     * Used only as a holder for constants. DOMAIN is a format template whose first argument is the
     * cover number.
     */
    public @interface COVER_LINK {

        int COVER_SIZE = 43;

        String DOMAIN = "https://assets.travel-app.example/trip-default-cover/%1$s.png";
    }

    /**
     * Three-string companion record that is read and written to a Parcel in declaration order.
     */
    @Deprecated
    public static class Companions implements Parcelable {
        String accept;

        String permission;

        String parseFriendObjectId;

        public String accept() {
            return accept;
        }

        public Companions setAccept(String accept) {
            this.accept = accept;
            return this;
        }

        public String permission() {
            return permission;
        }

        public Companions setPermission(String permission) {
            this.permission = permission;
            return this;
        }

        public String parseFriendObjectId() {
            return parseFriendObjectId;
        }

        public Companions setParseFriendObjectId(String parseFriendObjectId) {
            this.parseFriendObjectId = parseFriendObjectId;
            return this;
        }

        public Companions(Parcel in) {
            accept = in.readString();
            permission = in.readString();
            parseFriendObjectId = in.readString();
        }

        public static final Creator<Companions> CREATOR = new Creator<Companions>() {
            @Override
            public Companions createFromParcel(Parcel in) {
                return new Companions(in);
            }

            @Override
            public Companions[] newArray(int size) {
                return new Companions[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accept);
            dest.writeString(permission);
            dest.writeString(parseFriendObjectId);
        }
    }

    /**
     * File reference for a cover. The public constructors set __type to "File", while the Parcel
     * constructor restores whatever was written.
     */
    public static class CoverFile implements Parcelable {

        private String __type;

        private String name;

        private String url;

        public CoverFile() {
            __type = "File";
        }

        public CoverFile(String name) {
            this();
            this.name = name;
        }

        /**
         * Caps the number at COVER_SIZE but sets no lower bound: 50 gives cover 43, and 7 stays 7.
         */
        public static String coverLink(int i) {
            return String.format(COVER_LINK.DOMAIN, Math.min(i, COVER_SIZE));
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Serializes this object to JSON with the shared Gson instance rather than giving a
            // readable debug string.
            return Result.gson().toJson(this);
        }

        public CoverFile(Parcel in) {
            __type = in.readString();
            name = in.readString();
            url = in.readString();
        }

        public static final Creator<CoverFile> CREATOR = new Creator<CoverFile>() {
            @Override
            public CoverFile createFromParcel(Parcel in) {
                return new CoverFile(in);
            }

            @Override
            public CoverFile[] newArray(int size) {
                return new CoverFile[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(__type);
            dest.writeString(name);
            dest.writeString(url);
        }
    }

    /**
     * Chained setters fill the cover-update body; every field starts as null until set.
     */
    public static class UpdatedCoverRequest {
        String coverUrl;
        String parseMemberObjectId;
        String parseTripObjectId;
        String token;
        String tripCover;

        public UpdatedCoverRequest setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public UpdatedCoverRequest setParseMemberObjectId(String parseMemberObjectId) {
            this.parseMemberObjectId = parseMemberObjectId;
            return this;
        }

        public UpdatedCoverRequest setParseTripObjectId(String parseTripObjectId) {
            this.parseTripObjectId = parseTripObjectId;
            return this;
        }

        public UpdatedCoverRequest setToken(String token) {
            this.token = token;
            return this;
        }

        public UpdatedCoverRequest setTripCover(String tripCover) {
            this.tripCover = tripCover;
            return this;
        }
    }

    /**
     * Typed response for the cover update; it adds nothing to Result.
     */
    public static class UpdatedCoverResult extends Result {
    }
}
