/*
 * Models one trip container loaded from the v2 container endpoint, along with its locally stored
 * copy and the layout and list-item types nested in it. The outer request fills a container id
 * into the endpoint pattern. It answers local lookups by reading the TripContainer table by
 * objectId, and rebuilds rows from column maps through TripContainer.tripContainer.
 * TripContainerResult wraps the server payload and passes it to TripContainersRequest for storage.
 * TripContainer keeps its start and end days as compact digit strings and derives display ranges,
 * epoch milliseconds and day counts from them. Every model is Parcelable, and each one's write
 * order must match its read order field for field.
 */
package com.talraria.app.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import filter.ListFilter;
import database.Column;
import database.Ignore;
import database.PrimaryKey;
import database.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ties one container id to three jobs: building its endpoint URL, answering a local database query
 * for it, and turning a stored column map back into a TripContainer.
 */
public class TripContainerRequest implements OnQueryDBListener<TripContainerRequest.TripContainerResult>, Result.GsonDeserializeCallback<TripContainerRequest.TripContainer>, PathType
{
    /**
     * Marked transient so it stays out of serialization; it is only the key for the local query.
     */
    private final transient String id;
    /**
     * A format pattern, not a finished URL: API(id) runs it through String.format to insert the
     * container id.
     */
    private static final String API = RequestApi.DOMAIN + Path.V2_GET_CONTAINER.NAME;

    public TripContainerRequest(String id) { this.id = id; }
    public static String API(String id) { return String.format(API, id); }

    @Override
    public Path path() { return Path.V2_GET_CONTAINER; }

    @Override
    public TripContainerResult query(Context context, ReqCode reqCode) {
        // Looks up stored TripContainer rows whose objectId column equals this request's id, with
        // the id passed as the lone condition argument.
        List<TripContainer> list = new Result().query(TripContainer.class, this, Result.condition("objectId"), new String[]{id});
        // A miss returns null rather than an empty result, so callers must check for null; a hit
        // wraps the first row and marks it with code "1".
        return list.isEmpty() ? null : (TripContainerResult) new TripContainerResult(list.get(0)).setCode("1");
    }

    /**
     * Called with one stored row as column name to value; the work is delegated to
     * TripContainer.tripContainer, which expects the same column keys.
     */
    @Override
    public TripContainer deserialize(Map<String, String> map) { return TripContainer.tripContainer(map); }

    @Table(name="TripContainer")
    public static class TripContainer extends Result implements Parcelable
    {
        public static final String DEMO =  "CONTAINER_DEMO001";
        /**
         * Set only through a constructor and carried through a Parcel; it is neither stored in the
         * table nor read from JSON.
         */
        @Ignore
        private final int mCoverType;

        /**
         * The JSON key is "id" but the column is objectId, which is why both the local query and
         * tripContainer(map) use "objectId".
         */
        @Expose @PrimaryKey @Column(name="objectId", notNull=true, unique=true) @SerializedName("id")
        String id;

        @Expose @Column(name="name") @SerializedName("name")
        String name;

        @Expose @Column(name="owner") @SerializedName("owner")
        Author owner;

        @Expose @Column(name="type") @SerializedName("type")
        int type;

        @Expose @Column(name="members") @SerializedName("members")
        List<Author> members;

        @Expose @Column(name="layouts") @SerializedName("layouts")
        List<TripContainerLayout> layouts;

        @Expose @Column(name="action_buttons") @SerializedName("action_buttons")
        List<DiscoverLayoutRequest.DiscoverActionButton> action_buttons;

        @Expose @Column(name="user_cities") @SerializedName("user_cities")
        List<City> user_cities;

        @Expose @Column(name="cover") @SerializedName("cover")
        Photo cover;

        /**
         * Held as compact digit strings: four year digits, two month digits, then the day;
         * splitDate and dayMs rely on this layout.
         */
        @Expose @Column(name="date_start") @SerializedName("date_start")
        String date_start;

        @Expose @Column(name="date_end") @SerializedName("date_end")
        String date_end;

        /**
         * Not stored, so a container rebuilt from the database has a null permission and canEdit()
         * returns false until server data fills it.
         */
        @Expose @Ignore @SerializedName("permission")
        String permission;

        /**
         * The column name updatedAt differs from the JSON key updated_at; tripContainer(map) reads
         * the column name.
         */
        @Expose @Column(name="updatedAt") @SerializedName("updated_at")
        long updated_at;

        /**
         * Server-only count, used by iconMore() to work out how many members are not in the
         * members list.
         */
        @Expose @Ignore @SerializedName("member_count")
        private int member_count;

        @Expose @Ignore @SerializedName("itineraries")
        private List<String> itineraries;

        /**
         * Local UI state that is never stored or sent to the server; like mChatId, it only
         * survives through a Parcel.
         */
        @Ignore
        private boolean mIsUploading;

        @Ignore
        private String mChatId;

        public TripContainer() {
            this(0);
        }

        public TripContainer(int coverType) {
            super();
            mCoverType = coverType;
        }

        /**
         * Fills this instance as a placeholder trip: id and name both take the DEMO marker, the
         * start is today in UTC, and the end is that day plus AppParams' demo trip length. For
         * example, a length of 3 puts the end three calendar days after the start.
         */
        public TripContainer createDemo() {
            id = DEMO;
            name = DEMO;
            Calendar c = Calendar.getInstance(Util.UTC);
            date_start = Util.getCompactDateFormat().format(c.getTimeInMillis());
            c.add(Calendar.DATE, AppParams.instance().demoTripDays());
            date_end = Util.getCompactDateFormat().format(c.getTimeInMillis());
            return this;
        }

        public String id() { return id; }

        public String name() { return name; }

        public Author owner() { return owner; }

        public int type() { return type; }

        public List<Author> members() { return members; }

        public List<TripContainerLayout> layouts() { return layouts; }

        public List<DiscoverLayoutRequest.DiscoverActionButton> actionButtons() { return action_buttons; }

        public List<City> userCities() { return user_cities; }

        public Photo cover() { return cover; }

        public int coverType() { return mCoverType; }

        public String dateStart() { return date_start; }

        public String dateEnd() { return date_end; }

        public String permission() { return permission; }

        public List<String> itineraries() { return itineraries; }

        public String chatId() { return mChatId; }

        /**
         * Builds the display range from the slash forms of both days. Empty sides are dropped
         * before joining, so both present gives "start ~ end", one present gives that day alone,
         * and neither gives an empty string.
         */
        public String during() {
            List<String> l = new ArrayList<>();
            String dateStart = dateStartSlash(), dateEnd = dateEndSlash();
            if (TextUtils.isEmpty(dateStart) == false) { l.add(dateStart); }
            if (TextUtils.isEmpty(dateEnd) == false) { l.add(dateEnd); }
            return TextUtils.join(" ~ ", l.toArray(new String[0]));
        }

        public String dateStartSlash() { return dateSlash(dateStart()); }

        public String dateEndSlash() { return dateSlash(dateEnd()); }

        /**
         * Turns "YYYYMMDD" into "YYYY/MM/DD" through splitDate; an empty or null date yields null,
         * which during() then skips.
         */
        private String dateSlash(String date) {
            return TextUtils.isEmpty(date) ? null : TextUtils.join("/", splitDate(date));
        }

        public int memberCount() {
            return member_count;
        }

        /**
         * Counts members beyond the ones listed, for a "+N" style figure. For example,
         * member_count 7 with five listed authors gives 2; the result never goes below zero.
         */
        public int iconMore() { return Math.max(0, memberCount() - Tag.list(members()).size()); }

        public long updatedAt() { return updated_at; }

        /**
         * Divides the millisecond gap by 86,400,000 and adds one, so both end days count. Days two
         * apart give 172,800,000 / 86,400,000 = 2, plus 1 = 3. The absolute value lets a reversed
         * pair give the same count, and the integer division drops any partial day.
         */
        public int dayCount() {
            return  (int) Math.abs((dayEndLong() - dayStartLong()) / (1000 * 60 * 60 * 24)) + 1;
        }

        public long dayStartLong() { return dayMs(dateStart()); }

        public long dayEndLong() { return dayMs(dateEnd()); }

        /**
         * Returns 0 for an empty date. Otherwise it first parses the compact form as UTC midnight
         * and, only if that leaves 0, builds the day from its digit groups.
         */
        private long dayMs(String date) {
            long millis = 0;

            if (TextUtils.isEmpty(date) == false) {
                try {
                    // The formatter's zone is set to UTC here, so a parsed day maps to UTC
                    // midnight no matter the device zone.
                    DateFormat df = Util.getCompactDateFormat();
                    df.setTimeZone(Util.UTC);
                    Date d = df.parse(date);
                    if (d != null) {
                        millis = d.getTime();
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged; millis stays 0, and the fallback below takes
                    // over.
                    e.printStackTrace();
                }

                // Parsing gave nothing: build the day from the year, month and day digits instead.
                if (millis == 0) {
                    // The fallback Calendar uses the device's default zone, and set(year, month,
                    // day) keeps the current time of day, so its result can differ from the parsed
                    // path.
                    Calendar calendar = Calendar.getInstance();
                    String[] dates = splitDate(date);
                    // splitDate always returns three parts, but a part with non-digits makes
                    // Integer.parseInt throw NumberFormatException out of this method. The month
                    // is zero-based in Calendar, hence the minus one.
                    if (dates.length > 2) {
                        calendar.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
                    }
                    millis = calendar.getTimeInMillis();
                }
            }
            return millis;
        }

        /**
         * Null-safe test used as the filter predicate below; a layout matches only when its type
         * is exactly "itineraries".
         */
        public static boolean isItineraryLayout(TripContainerLayout layout) {
            return layout != null && "itineraries".equals(layout.type());
        }

        /**
         * Finds the first itineraries layout and stores its version marker. If that layout's
         * action has a social id and its extras have a non-empty updatedAt, the pair is saved
         * through VersionRequest.SAVE; otherwise nothing happens.
         */
        public void updatedItineraryVersion() {
            if (layouts != null)
            {
                // Keeps only itinerary layouts, in list order, so get(0) below is the earliest
                // one.
                List<TripContainerLayout> itineraryLayouts = new ArrayList<>(ListFilter.filter(layouts, TripContainer::isItineraryLayout));

                if (itineraryLayouts.isEmpty() == false) {
                    TripContainerLayout layout = itineraryLayouts.get(0);
                    ExtraData extras = layout.extras();
                    // Each step of the extras, action and social chain may be null, and any null
                    // along it leaves socialId null, which skips the save.
                    DiscoverSuggestionsResult.Extra action = extras == null ? null : extras.action();
                    DiscoverSuggestionsResult.Social social = action == null ? null : action.social();
                    String socialId = social == null ? null : social.id();
                    String updatedAt = extras == null ? null : extras.updatedAt();

                    if (TextUtils.isEmpty(socialId) == false && TextUtils.isEmpty(updatedAt) == false) {
                        new VersionRequest(socialId, updatedAt).SAVE();
                    }
                }
            }
        }

        public TripContainer setId(String id) {
            this.id = id;
            return this;
        }

        public TripContainer setOwner(Author owner) {
            this.owner = owner;
            return this;
        }

        public TripContainer setMembers(List<Author> members) {
            this.members = members;
            return this;
        }

        public TripContainer setLayouts(List<TripContainerLayout> layouts) {
            this.layouts = layouts;
            return this;
        }

        public TripContainer setActionButtons(List<DiscoverLayoutRequest.DiscoverActionButton> action_buttons) {
            this.action_buttons = action_buttons;
            return this;
        }

        public TripContainer setUserCities(List<City> user_cities) {
            this.user_cities = user_cities;
            return this;
        }

        public TripContainer setCover(Photo cover) {
            this.cover = cover;
            return this;
        }

        public TripContainer setName(String name) {
            this.name = name;
            return this;
        }

        public TripContainer setType(int type) {
            this.type = type;
            return this;
        }

        public TripContainer setDateStart(String date_start) {
            this.date_start = date_start;
            return this;
        }

        public TripContainer setDateEnd(String date_end) {
            this.date_end = date_end;
            return this;
        }

        public TripContainer setPermission(String permission) {
            this.permission = permission;
            return this;
        }

        public TripContainer setUpdatedAt(long updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        public TripContainer setMemberCount(int member_count) {
            this.member_count = member_count;
            return this;
        }

        public boolean isUploading() {
            return mIsUploading;
        }

        /**
         * Edit rights are granted only when the server-sent permission is exactly "1"; null, as
         * after a database load, means no editing.
         */
        public boolean canEdit() {
            return "1".equals(permission);
        }

        public TripContainer setUploading(boolean uploading) {
            mIsUploading = uploading;
            return this;
        }

        public TripContainer setChatId(String chatId) {
            mChatId = chatId;
            return this;
        }

        /**
         * Copies the server-side fields from newOne but leaves id, updated_at, itineraries, cover
         * type, uploading flag and chat id as they are. Lists and objects are shared by reference,
         * not copied.
         */
        public TripContainer update(TripContainer newOne) {
            layouts = newOne.layouts();
            action_buttons = newOne.actionButtons();
            return this
                    .setName(newOne.name())
                    .setType(newOne.type())
                    .setOwner(newOne.owner())
                    .setMemberCount(newOne.memberCount())
                    .setMembers(newOne.members())
                    .setType(newOne.type())
                    .setCover(newOne.cover())
                    .setDateStart(newOne.dateStart())
                    .setDateEnd(newOne.dateEnd())
                    .setUserCities(newOne.userCities())
                    .setPermission(newOne.permission());
        }

        /**
         * Picks the entry point tag from ownership: "myTrip" for the owner, "myTripGroup" for
         * anyone else.
         */
        public String entryPoint() { return isOwner() ? "myTrip" : "myTripGroup"; }

        /**
         * Compares the owner's id with the logged-in member's objectId. A missing owner, an empty
         * owner id or no logged-in member all give false.
         */
        public boolean isOwner() {
            String userId = owner() == null ? null : owner().id();
            Member m = AccountUtil.getInstance().getMember();
            String myId = m != null ? m.getObjectId() : null;
            return !TextUtils.isEmpty(userId) && userId.equals(myId);
        }

        /**
         * Rebuilds a container from a stored row keyed by column names. JSON columns go through
         * GSON, and fields with no column (permission, member_count, itineraries) stay at their
         * defaults.
         */
        public static TripContainer tripContainer(Map<String, String> map) {
            // An empty or non-numeric type falls back to 0; a bad number is logged rather than
            // thrown. The updatedAt line below works the same way for a long.
            int type = 0; try { type = TextUtils.isEmpty(map.get("type")) ? 0 : Integer.parseInt(map.get("type")); } catch (NumberFormatException e) { e.printStackTrace(); }
            long updatedAt = 0; try { updatedAt = TextUtils.isEmpty(map.get("updatedAt")) ? 0 : Long.parseLong(map.get("updatedAt")); } catch (NumberFormatException e) { e.printStackTrace(); }

            // The no-arg constructor sets cover type 0, so a rebuilt container always has cover
            // type 0.
            return new TripContainer()
                    .setType(type)
                    .setUpdatedAt(updatedAt)
                    .setId(map.get("objectId"))
                    .setDateStart(map.get("date_start"))
                    .setDateEnd(map.get("date_end"))
                    .setName(map.get("name"))
                    .setCover(GSON.fromJson(map.get("cover"), Photo.class))
                    .setOwner(GSON.fromJson(map.get("owner"), Author.class))
                    .setMembers(GSON.fromJson(map.get("members"), new TypeToken<List<Author>>() {}.getType()))
                    .setLayouts(GSON.fromJson(map.get("layouts"), new TypeToken<List<TripContainerLayout>>() {}.getType()))
                    .setActionButtons(GSON.fromJson(map.get("action_buttons"), new TypeToken<List<DiscoverLayoutRequest.DiscoverActionButton>>() {}.getType()))
                    .setUserCities(GSON.fromJson(map.get("user_cities"), new TypeToken<List<City>>() {}.getType()))
            ;
        }

        /**
         * Splits by position: chars 0–3, chars 4–5, then the rest. A string shorter than six
         * characters throws StringIndexOutOfBoundsException.
         */
        private String[] splitDate(String date) {
            return new String[]{date.substring(0, 4), date.substring(4, 6), date.substring(6)};
        }

        public static final Creator<TripContainer> CREATOR = new Creator<TripContainer>() {
            @Override public TripContainer createFromParcel(Parcel in) { return new TripContainer(in); }
            @Override public TripContainer[] newArray(int size) { return new TripContainer[size]; }
        };

        @Override public int describeContents() { return 0; }

        /**
         * The order here must match TripContainer(Parcel) exactly. A field added, removed or moved
         * on one side only shifts every later read.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.date_start);
            dest.writeString(this.date_end);
            dest.writeParcelable(this.cover, flags);
            dest.writeParcelable(this.owner, flags);
            dest.writeTypedList(this.members);
            dest.writeString(this.name);
            dest.writeTypedList(this.layouts);
            dest.writeTypedList(this.action_buttons);
            dest.writeTypedList(this.user_cities);
            dest.writeInt(this.type);
            dest.writeLong(this.updated_at);
            dest.writeInt(this.member_count);
            dest.writeStringList(this.itineraries);
            dest.writeString(this.permission);
            dest.writeInt(this.mCoverType);
            dest.writeByte(this.mIsUploading ? (byte) 1 : (byte) 0);
            dest.writeString(this.mChatId);
        }

        /**
         * Reads fields in the same order writeToParcel wrote them, including the local-only cover
         * type, uploading flag and chat id.
         */
        public TripContainer(Parcel in) {
            this.id = in.readString();
            this.date_start = in.readString();
            this.date_end = in.readString();
            this.cover = in.readParcelable(Photo.class.getClassLoader());
            this.owner = in.readParcelable(Author.class.getClassLoader());
            this.members = in.createTypedArrayList(Author.CREATOR);
            this.name = in.readString();
            this.layouts = in.createTypedArrayList(TripContainerLayout.CREATOR);
            this.action_buttons = in.createTypedArrayList(DiscoverLayoutRequest.DiscoverActionButton.CREATOR);
            this.user_cities = in.createTypedArrayList(City.CREATOR);
            this.type = in.readInt();
            this.updated_at = in.readLong();
            this.member_count = in.readInt();
            this.itineraries = in.createStringArrayList();
            this.permission = in.readString();
            this.mCoverType = in.readInt();
            // Any non-zero byte reads as true, matching the 1 and 0 written for the flag.
            this.mIsUploading = in.readByte() != 0;
            this.mChatId = in.readString();
        }
    }

    /**
     * Wraps the "data" object of the server reply and, when storage runs, passes it on to
     * TripContainersRequest.
     */
    public static class TripContainerResult extends PoiBankResult implements SaveToDatabaseService
    {
        @Expose @SerializedName("data")
        TripContainer data;

        public TripContainerResult(TripContainer data) { this.data = data; }

        public TripContainer data() { return data; }

        @Override
        public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T clientObject, ReqCode reqCode) {
            if (data != null) {
                TripContainersRequest.saveTripContainer(true, data);
            }
        }
    }

    /**
     * One section of a container's layout. Its type string decides its role; "itineraries" is the
     * value isItineraryLayout and updatedItineraryVersion look for.
     */
    public static class TripContainerLayout implements Parcelable
    {
        @Expose @SerializedName("type")
        String type;

        @Expose @SerializedName("title")
        String title;

        @Expose @SerializedName("desc")
        String desc;

        @Expose @SerializedName("style")
        String style;

        @Expose @SerializedName("extras")
        ExtraData extras;

        @Expose @SerializedName("icon")
        String icon;

        @Expose @SerializedName("badge")
        String badge;

        /**
         * Only type is set here; the other fields come from JSON, the setters, or the Parcel
         * constructor.
         */
        public TripContainerLayout(String type) {
            super();
            this.type = type;
        }

        public String type() { return type; }

        public String title() { return title; }

        public String desc() { return desc; }

        public String style() { return style; }

        public ExtraData extras() { return extras; }

        public String icon() { return icon; }

        public String badge() { return badge; }

        public TripContainerLayout setTitle(String value) {
            title = value;
            return this;
        }

        public TripContainerLayout setDesc(String value) {
            desc = value;
            return this;
        }

        public TripContainerLayout setStyle(String value) {
            style = value;
            return this;
        }

        public static final Creator<TripContainerLayout> CREATOR = new Creator<TripContainerLayout>() {
            @Override  public TripContainerLayout createFromParcel(Parcel in) { return new TripContainerLayout(in); }
            @Override  public TripContainerLayout[] newArray(int size) { return new TripContainerLayout[size]; }
        };

        @Override public int describeContents() { return 0; }

        /**
         * Must stay in step with TripContainerLayout(Parcel); extras is written as a nested
         * Parcelable, which may be null.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.style);
            dest.writeParcelable(this.extras, flags);
            dest.writeString(this.icon);
            dest.writeString(this.badge);
        }

        public TripContainerLayout(Parcel in) {
            this.type = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
            this.style = in.readString();
            this.extras = in.readParcelable(ExtraData.class.getClassLoader());
            this.icon = in.readString();
            this.badge = in.readString();
        }
    }

    /**
     * Extra data attached to a layout: progress figures in data, a cover, a version marker in
     * updatedAt, clickability with its reason, and an action. updatedItineraryVersion reads
     * updatedAt and action.
     */
    public static class ExtraData implements Parcelable
    {
        @Expose @SerializedName("data")
        private SubExtraData data;

        @Expose @SerializedName("cover")
        private String cover;

        @Expose @SerializedName("updatedAt")
        private String updatedAt;

        /**
         * A boxed Boolean, so "not sent" (null) can be told apart from false; the Parcel code uses
         * three byte values for it.
         */
        @Expose @SerializedName("clickable")
        private Boolean clickable;

        @Expose @SerializedName("clickable_false_reason")
        private String clickable_false_reason;

        @Expose @SerializedName("action")
        private DiscoverSuggestionsResult.Extra action;

        /**
         * Reads in the same order writeToParcel writes; clickable decodes 0 as null, 1 as true and
         * any other value as false.
         */
        public ExtraData (Parcel in) {
            data = in.readParcelable(SubExtraData.class.getClassLoader());
            cover = in.readString();
            updatedAt = in.readString();
            // 0 = null, 1 = true, 2 = false
            byte tmpClickable = in.readByte();
            clickable = tmpClickable == 0 ? null : tmpClickable == 1;
            clickable_false_reason = in.readString();
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        }

        public SubExtraData data() { return data; }

        public String cover() { return cover; }

        public String updatedAt() { return updatedAt; }

        public Boolean clickable() { return clickable; }

        public String clickableFalseReason() { return clickable_false_reason; }

        public DiscoverSuggestionsResult.Extra action() { return action; }

        public static final Creator<ExtraData> CREATOR = new Creator<ExtraData>() {
            @Override public ExtraData createFromParcel(Parcel in) { return new ExtraData(in); }
            @Override public ExtraData[] newArray(int size) { return new ExtraData[size]; }
        };

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.data, flags);
            dest.writeString(this.cover);
            dest.writeString(this.updatedAt);
            // Encodes the tri-state: null is written as 0, true as 1 and false as 2, which the
            // constructor reads back the same way.
            dest.writeByte((byte) (this.clickable == null ? 0 : this.clickable != false ? 1 : 2));
            dest.writeString(this.clickable_false_reason);
            dest.writeParcelable(this.action, flags);
        }
    }

    /**
     * Numeric details for a layout, read from JSON and carried as six Parcel fields in a fixed
     * order of int, int, string, int, int, string.
     */
    public static class SubExtraData implements Parcelable
    {
        @Expose @SerializedName("total")
        private int total;

        @Expose @SerializedName("checked")
        private int checked;

        @Expose @SerializedName("currency")
        private String currency;

        @Expose @SerializedName("amount")
        private int amount;

        @Expose @SerializedName("distance")
        private int distance;

        @Expose @SerializedName("unit")
        private String unit;

        public SubExtraData (Parcel in) {
            total = in.readInt();
            checked = in.readInt();
            currency = in.readString();
            amount = in.readInt();
            distance = in.readInt();
            unit = in.readString();
        }

        public int total() { return total; }

        public int checked() { return checked; }

        public String currency() { return currency; }

        public int amount() { return amount; }

        public int distance() { return distance; }

        public String unit() { return unit; }

        public static final Parcelable.Creator<SubExtraData> CREATOR = new Parcelable.Creator<SubExtraData>() {
            @Override public SubExtraData createFromParcel(Parcel in) { return new SubExtraData(in); }
            @Override public SubExtraData[] newArray(int size) { return new SubExtraData[size]; }
        };

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            dest.writeInt(this.checked);
            dest.writeString(this.currency);
            dest.writeInt(this.amount);
            dest.writeInt(this.distance);
            dest.writeString(this.unit);
        }
    }

    /**
     * A list entry shown in a container that plugs into the SocialEvent interface. Only the fields
     * listed here carry data; several interface methods return fixed values, and its setters
     * change nothing.
     */
    public static class ListItem implements Parcelable, SocialEvent
    {
        /**
         * Final and set only by a constructor; it is written last in the Parcel and read back
         * last.
         */
        private final int coverType;

        @Expose @SerializedName("id")
        String id;

        @Expose @SerializedName("type")
        int type;

        @Expose @SerializedName("title")
        String title;

        @Expose @SerializedName("cover")
        Photo cover;

        @Expose @SerializedName("day_counts")
        int day_counts;

        @Expose @SerializedName("read_counts")
        int read_counts;

        @Expose @SerializedName("like_counts")
        int like_counts;

        @Expose @SerializedName("pageview")
        int pageview;

        @Expose @SerializedName("published_at")
        long published_at;

        @Expose @SerializedName("action")
        DiscoverSuggestionsResult.Extra action;

        @Expose @SerializedName("location")
        Location location;

        @Expose @SerializedName("author")
        Author author;

        @Expose @SerializedName("areas")
        List<Area> areas;

        @Expose @SerializedName("is_like")
        boolean is_like;

        @Expose @SerializedName("recent_likes")
        List<Author> recent_likes;

        @Expose @SerializedName("url")
        String url;

        @Expose @SerializedName("extras")
        DiscoverSuggestionsResult.Extra extras;

        public ListItem(int coverType) {
            this.coverType = coverType;
        }

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        public List<Area> areas() {
            return areas;
        }

        @Override
        public Author author() {
            return author;
        }

        /**
         * Returns -1 without reading any field, as copyCounts and commentCount do below.
         */
        public int buyCounts() {
            return -1;
        }

        public Photo cover() {
            return cover;
        }

        public int coverType() {
            return coverType;
        }

        public int dayCounts() {
            return day_counts;
        }

        @Override public int describeContents() { return 0; }

        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return extras;
        }

        /**
         * Returns 0 whatever the id field holds; the real id string comes from idAsString().
         */
        @Override
        @Deprecated
        public int id() {
            return 0;
        }

        @Override
        public String idAsString() {
            return id;
        }

        @Override
        public boolean isFollowed() {
            return false;
        }

        @Override
        public boolean isLike() {
            return is_like;
        }

        @Override
        public int likeCounts() {
            return like_counts;
        }

        public Location location() {
            return location;
        }

        /**
         * Runs the SocialEvent default on the given list, then returns this item so calls can
         * chain.
         */
        @Override
        public Object memberIconAdd(List list) {
            SocialEvent.super.memberIconAdd(list);
            return this;
        }

        @Override
        public int pageView() {
            return pageview;
        }

        public long publishedAt() {
            return published_at;
        }

        public int readCounts() {
            return read_counts;
        }

        @Override
        public List<Author> recentLikes() {
            return recent_likes;
        }

        @Override
        @Deprecated
        public DiscoverLayoutCellRequest.Relation relation() {
            return null;
        }

        /**
         * Stores the extras and returns this item cast to the caller's type; a caller asking for
         * an unrelated SocialEvent type gets a ClassCastException at the call site.
         */
        public <T extends SocialEvent> T setExtras(DiscoverSuggestionsResult.Extra extras) {
            this.extras = extras;
            return (T) this;
        }

        /**
         * Returns this item without changing anything; isFollowed() stays false either way.
         */
        @Override public FollowBtn.FollowEvent setFollow(boolean follow) { return this; }

        @Override
        public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) { return this; }

        @Override public int copyCounts() {
            return -1;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public int type() {
            return type;
        }

        @Override
        public String url() {
            return url;
        }

        public String pdfUrl() {
            return null;
        }

        public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
            @Override public ListItem createFromParcel(Parcel in) {
                return new ListItem(in);
            }

            @Override public ListItem[] newArray(int size) {
                return new ListItem[size];
            }
        };

        /**
         * The order must match ListItem(Parcel); is_like goes as one byte and coverType comes
         * last.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeParcelable(this.cover, flags);
            dest.writeInt(this.day_counts);
            dest.writeInt(this.read_counts);
            dest.writeInt(this.like_counts);
            dest.writeInt(this.pageview);
            dest.writeLong(this.published_at);
            dest.writeParcelable(this.action, flags);
            dest.writeParcelable(this.location, flags);
            dest.writeParcelable(this.author, flags);
            dest.writeTypedList(this.areas);
            dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.recent_likes);
            dest.writeString(this.url);
            dest.writeParcelable(this.extras, flags);
            dest.writeInt(this.coverType);
        }

        public ListItem(Parcel in) {
            this.id = in.readString();
            this.type = in.readInt();
            this.title = in.readString();
            this.cover = in.readParcelable(Photo.class.getClassLoader());
            this.day_counts = in.readInt();
            this.read_counts = in.readInt();
            this.like_counts = in.readInt();
            this.pageview = in.readInt();
            this.published_at = in.readLong();
            this.action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            this.location = in.readParcelable(Location.class.getClassLoader());
            this.author = in.readParcelable(Author.class.getClassLoader());
            this.areas = in.createTypedArrayList(Area.CREATOR);
            this.is_like = in.readByte() != 0;
            this.recent_likes = in.createTypedArrayList(Author.CREATOR);
            this.url = in.readString();
            this.extras = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            this.coverType = in.readInt();
        }

        /**
         * Returns -1 without reading any field; the deprecated setters below return this item and
         * change nothing.
         */
        @Override public int commentCount() { return -1; }

        @Deprecated @Override public int publicStatus() { return 0; }

        @Deprecated @Override public <T extends SocialEvent> T setLike(boolean isLike) { return (T) this; }

        @Deprecated @Override public <T extends SocialEvent> T setLikeCounts(int likeCount) { return (T) this; }

        @Deprecated @Override public <T extends SocialEvent> T setPageView(int pageView) { return (T) this; }

        @Deprecated @Override public <T extends SocialEvent> T setPublicStatus(int publicStatus) { return (T) this; }

        @Deprecated @Override public <T extends SocialEvent> T setTitle(String title) { return (T) this; }

        @Deprecated
        public <T> T setId(int id) { return (T) this; }
    }
}
