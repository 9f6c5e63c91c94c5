/*
 * Data models for the discover feed and related screens. Gson fills them from JSON through their
 * @Expose/@SerializedName fields, and Android passes them between components as Parcelables.
 * DiscoverLayoutCell is the central type. It is built from JSON, from a parcel, by the ad
 * factories, or as a placeholder or group of child cells, and it turns itself into a
 * POIInTripRequest or TripRequest. Its navigation and social calls go to ResourceStringBinder.
 * DiscoverLayoutCellResult carries a page of cells plus the token for the next page, and
 * CriteriaNew renders car-rental search criteria as highlighted text.
 */
package com.talraria.app.feature.discover;

import social.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.rental.car.CarRentalDate;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.Photo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only nested static types are declared here; the outer class has no fields or methods of its own.
 */
public class DiscoverLayoutCellRequest {

    /**
     * One feed item, which may be content, an ad, a placeholder or a container of child cells. It
     * carries fields mapped from JSON plus local state set by screens. Every setter returns this,
     * so construction can be chained. The parcel constructor and writeToParcel must stay in exact
     * step: they read and write the same fields in the same order.
     */
    public static class DiscoverLayoutCell implements Parcelable, SocialEvent {

        /**
         * Kept as the raw string from JSON; id() parses it to an int, while idAsString() and
         * poiInTripRequest() use it unchanged.
         */
        @Expose @SerializedName("id") String id;
        @Expose @SerializedName("type") @SocialUtil.SocialType int type;
        @Expose @SerializedName("display_type") int display_type;
        @Expose @SerializedName("title") String title;
        @Expose @SerializedName("subtitle") @Deprecated String subtitle;
        @Expose @SerializedName("description") String description;
        @Expose @SerializedName("title_original") String title_original;
        @Expose @SerializedName("author") Author author;
        @Expose @SerializedName("areas") List<Area> areas;
        @Expose @SerializedName("cover") Photo cover;
        @Expose @SerializedName("day_counts") int day_counts;
        @Expose @SerializedName("read_counts") int read_counts;
        @Expose @SerializedName("like_counts") int like_counts;
        @Expose @SerializedName("published_at") long published_at;
        @Expose @SerializedName("pageview") int pageview;
        @Expose @SerializedName("recent_likes") List<Author> recentLikes;
        @Expose @SerializedName("url") String url;
        @Expose @SerializedName("comment_counts") int comment_counts;
        @Expose @SerializedName("copy_counts") int copy_counts;
        @Expose @SerializedName("is_like") boolean is_like;
        @Expose @SerializedName("article") @Deprecated Article article;
        @Expose @SerializedName("relation") @Deprecated Relation relation;
        @Expose @SerializedName("action") DiscoverSuggestionsResult.Extra action;
        @Expose @SerializedName("extras") DiscoverSuggestionsResult.Extra extras;
        @Expose @SerializedName("location") Location location;
        @Expose @SerializedName("highlight") HighLight highlight;
        @Expose @SerializedName("categories") int[] categories;
        @Expose(serialize = false) @SerializedName("ad") Ads.AdsItem mAd;
        @Expose @SerializedName("show_on_map") boolean show_on_map;
        @Expose @SerializedName("address_approx") boolean address_approx;
        @Expose @SerializedName("address") String address;
        @Expose @SerializedName("labels") String[] labels;
        @Expose @SerializedName("google_id") String googleId;

        boolean isFollowed;
        private String mCategory;
        /**
         * The transient fields are skipped by Gson and are never written to the parcel, so an
         * unparcelled cell has no children, a GA index of 0 and is not a placeholder.
         */
        private transient List<DiscoverLayoutCell> mCells;
        private DiscoverLayoutRequest.DiscoverLayoutType mLayoutType;
        private transient int mGAItemIndex;
        /**
         * Cells built in code or from JSON start with 2, because nothing in the response sets this
         * field; only setPublicStatus or unparcelling changes it.
         */
        private int mPublicStatus = 2;
        private transient boolean mIsPlaceHolder;
        /** The collection entry's own id, alias name and folder container, set by the container screens; parcelled last. */
        private String mCollectionsId;
        private String mAliasName;
        private com.talraria.app.request.TripContainerRequest.TripContainer mTripContainer;

        public DiscoverLayoutCell() {
        }

        /**
         * Builds an empty cell flagged as a placeholder; isPlaceHolder() reports the flag, and it
         * is lost when the cell is parcelled.
         */
        public DiscoverLayoutCell(boolean placeHolder) {
            this();
            setPlaceHolder(placeHolder);
        }

        /**
         * Builds a container cell whose children come from Tag.list applied to the given list;
         * they are reachable through cells() but are not parcelled.
         */
        public DiscoverLayoutCell(List<DiscoverLayoutCell> discoverLayoutCells) {
            this();
            mCells = Tag.list(discoverLayoutCells);
        }

        /**
         * Must read in exactly the order writeToParcel writes: strings, ints, booleans as bytes,
         * typed lists and nested parcelables. Reordering or adding a field on one side only shifts
         * every later read and corrupts the cell.
         */
        public DiscoverLayoutCell(Parcel in) {
            id = in.readString();
            type = in.readInt();
            display_type = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            description = in.readString();
            title_original = in.readString();
            author = in.readParcelable(Author.class.getClassLoader());
            areas = in.createTypedArrayList(Area.CREATOR);
            cover = in.readParcelable(Photo.class.getClassLoader());
            day_counts = in.readInt();
            read_counts = in.readInt();
            like_counts = in.readInt();
            published_at = in.readLong();
            pageview = in.readInt();
            recentLikes = in.createTypedArrayList(Author.CREATOR);
            url = in.readString();
            comment_counts = in.readInt();
            copy_counts = in.readInt();
            is_like = in.readByte() != 0;
            article = in.readParcelable(Article.class.getClassLoader());
            relation = in.readParcelable(Relation.class.getClassLoader());
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            extras = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
            location = in.readParcelable(Location.class.getClassLoader());
            highlight = in.readParcelable(HighLight.class.getClassLoader());
            categories = in.createIntArray();
            mAd = in.readParcelable(Ads.AdsItem.class.getClassLoader());
            show_on_map = (in.readByte() != 0);
            address_approx = in.readByte() != 0;
            address = in.readString();
            labels = in.createStringArray();
            isFollowed = in.readByte() != 0;
            mPublicStatus = in.readInt();
            mCategory = in.readString();
            mCollectionsId = in.readString();
            mAliasName = in.readString();
            mTripContainer = in.readParcelable(com.talraria.app.request.TripContainerRequest.TripContainer.class.getClassLoader());
            // Written last with writeSerializable, so it is read last; the cast accepts null when
            // no layout type was set.
            mLayoutType = (DiscoverLayoutRequest.DiscoverLayoutType) in.readSerializable();
        }

        /**
         * Returns null when no ad is configured under the "discover" key, so callers must check
         * before adding the cell to a list.
         */
        public static DiscoverLayoutCell createAdDiscoverLayoutCell() {
            return createAdLayoutCell("discover", DiscoverLayoutRequest.DiscoverLayoutType.AD, 7);
        }

        /**
         * Looks the ad up by key in AppParams and, only if one exists, returns a cell with the
         * given layout type and with type set to the adapter's layout cell type. Note that this is
         * not a SocialType value.
         */
        private static DiscoverLayoutCell createAdLayoutCell(String key, DiscoverLayoutRequest.DiscoverLayoutType layoutType, @DiscoverAdapter.LayoutCellType int type) {

            Ads.AdsItem adsItem = AppParams.getInstance().getAdsItem(key);

            DiscoverLayoutCell discoverLayoutCell = null;

            // A missing ad item leaves the result null; no empty ad cell is ever created.
            if (adsItem != null) {
                discoverLayoutCell = new DiscoverLayoutCell()
                        .setLayoutType(layoutType);

                discoverLayoutCell.type = type;
                discoverLayoutCell.mAd = adsItem;
            }

            return discoverLayoutCell;
        }

        /**
         * Same as the discover ad factory but keyed on "journalTopic" with the AD_TOPIC layout
         * type; it also returns null when no ad is configured.
         */
        public static DiscoverLayoutCell createAdTopicDiscoverLayoutCell() {
            return createAdLayoutCell("journalTopic", DiscoverLayoutRequest.DiscoverLayoutType.AD_TOPIC, 12);
        }

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        public Ads.AdsItem ad() {
            return mAd;
        }

        public String address() {
            return address;
        }

        public List<Area> areas() {
            return areas;
        }

        @Deprecated
        public Article article() {
            return article;
        }

        @Override
        public Author author() {
            return author;
        }

        /**
         * Always -1; this cell type carries no purchase count.
         */
        public int buyCounts() {
            return -1;
        }

        public int[] categories() {
            return categories;
        }

        /**
         * Maps both null and empty to "", so callers get a non-null string.
         */
        public String category() {
            return TextUtils.isEmpty(mCategory) ? "" : mCategory;
        }

        /**
         * Creates the list lazily, so it never returns null. The returned list is the cell's own,
         * and changes to it change the cell.
         */
        public List<DiscoverLayoutCell> cells() {

            if (mCells == null) {
                mCells = new ArrayList<>();
            }

            return mCells;
        }

        @Override
        public int commentCount() {
            return comment_counts;
        }

        @Override
        public int copyCounts() {
            return copy_counts;
        }

        public Photo cover() {
            return cover;
        }

        public int dayCounts() {
            return day_counts;
        }

        public String description() {
            return description;
        }

        public int displayType() {
            return display_type;
        }

        /**
         * Passes -1 as the digit count to the three-argument overload, which measures from the
         * current position through AppParams.
         */
        public String distance(String unitName) {
            return distance(unitName, -1);
        }

        public String distance(String unitName, int digits) {
            return AppParams.getInstance().formatDistanceFromCurrent(location, unitName, digits);
        }

        /**
         * Measures from the given location to this cell's location. AppParams.formatDistance takes
         * digits before the unit name, so the arguments are reordered here.
         */
        public String distanceBetweenOf(Location of, String unitName, int digits) {
            return AppParams.getInstance().formatDistance(of, location, digits, unitName);
        }

        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return extras;
        }

        /**
         * Only the activity is passed on; nothing from this cell reaches
         * ResourceStringBinder.followed.
         */
        public void followed(Activity activity) {
            ResourceStringBinder.followed(activity);
        }

        public int gAItemIndex() {
            return mGAItemIndex;
        }

        /**
         * Passes the caller's id list through unchanged; the cell itself is not handed over.
         */
        public void goToExperiences(Activity activity, ArrayList selectedIds) {
            ResourceStringBinder.goToExperiences(activity, selectedIds);
        }

        @Override
        public void goToProduct(Activity activity) {
            ResourceStringBinder.goToProduct(this, activity);
        }

        @Override
        public void goToPublicJournal(Activity activity, String screenName, int reqCode) {
            ResourceStringBinder.goToPublicJournal(this, activity, screenName, reqCode);
        }

        @Override
        public void goToPublicTrip(Activity activity, TripRequest tripRequest) {
            ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
        }

        public String googleId() {
            return googleId;
        }

        public HighLight highlight() {
            return highlight;
        }

        /**
         * Parses the string id; null, non-numeric or out-of-range text prints a stack trace and
         * yields 0. For example "42" gives 42, while "abc" or "3000000000" give 0.
         */
        @Override
        public int id() {
            int result = 0;
            try {
                result = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public String idAsString() {
            return id;
        }

        public boolean isAddressApprox(){
            return address_approx;
        }


        @Override
        public boolean isFollowed() {
            return isFollowed;
        }

        @Override
        public boolean isLike() {
            return is_like;
        }

        @Override
        public boolean isOwner() {
            return ResourceStringBinder.isOwner(this);
        }

        public boolean isPlaceHolder() {
            return mIsPlaceHolder;
        }

        public boolean isShowOnMap() {
            return show_on_map;
        }

        public String[] labels() {
            return labels;
        }

        public DiscoverLayoutRequest.DiscoverLayoutType layoutType() {
            return mLayoutType;
        }

        @Override
        public int likeCounts() {
            return like_counts;
        }

        public Location location() {
            return location;
        }

        /**
         * Lets ResourceStringBinder work on the given member list and returns this cell, so the
         * call can be chained.
         */
        @Override
        public Object memberIconAdd(List mMembers) {
            ResourceStringBinder.memberIconAdd(this, mMembers);
            return this;
        }

        @Override
        public int pageView() {
            return pageview;
        }

        /**
         * Always null for this cell type.
         */
        public String pdfUrl() {
            return null;
        }

        /**
         * Builds a POI-in-trip request from this cell. A missing location gives a null geo point
         * and a missing cover gives a null photo URL. The string id is passed as the POI bank id
         * unparsed, and the data source is the fixed value "3".
         */
        public POIInTripRequest poiInTripRequest() {
            Photo photo = cover();
            Location location = location();

            return new POIInTripRequest()
                    .setDataSource("3")
                    .setAddress(address())
                    .setName(title())
                    .setLocation(location == null ? null : location.toGeoPoint())
                    .setPhotoUrl(photo != null ? photo.photoLink() : null)
                    .setCategories(categories())
                    .setPoiBankId(idAsString());
        }

        @Override
        public int publicStatus() {
            return mPublicStatus;
        }

        public long publishedAt() {
            return published_at;
        }

        public int readCounts() {
            return read_counts;
        }

        public String readLikeCount(Context context) {
            return ResourceStringBinder.readLikeCount(context, this);
        }

        /**
         * Creates the list lazily, so callers, including toTripRequest, never receive null; the
         * list is the cell's own.
         */
        @Override
        public List<Author> recentLikes() {

            if (recentLikes == null) {
                recentLikes = new ArrayList<>();
            }

            return recentLikes;
        }

        @Override
        @Deprecated
        public Relation relation() {
            return relation;
        }

        public String aliasName() {
            return mAliasName;
        }

        public String collectionsId() {
            return mCollectionsId;
        }

        public com.talraria.app.request.TripContainerRequest.TripContainer tripContainer() {
            return mTripContainer;
        }

        public DiscoverLayoutCell setAliasName(String aliasName) {
            mAliasName = aliasName;
            return this;
        }

        public DiscoverLayoutCell setCollectionsId(String collectionsId) {
            mCollectionsId = collectionsId;
            return this;
        }

        public DiscoverLayoutCell setLabels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public DiscoverLayoutCell setLocation(Location location) {
            this.location = location;
            return this;
        }

        public DiscoverLayoutCell setTitleOriginal(String titleOriginal) {
            this.title_original = titleOriginal;
            return this;
        }

        public DiscoverLayoutCell setTripContainer(com.talraria.app.request.TripContainerRequest.TripContainer tripContainer) {
            mTripContainer = tripContainer;
            return this;
        }

        public DiscoverLayoutCell setArticle(Article article) {
            this.article = article;
            return this;
        }

        public DiscoverLayoutCell setAuthor(Author author) {
            this.author = author;
            return this;
        }

        public DiscoverLayoutCell setCategory(String category) {
            mCategory = category;
            return this;
        }

        public DiscoverLayoutCell setCells(List<DiscoverLayoutCell> cells) {
            mCells = cells;
            return this;
        }

        public DiscoverLayoutCell setExtras(DiscoverSuggestionsResult.Extra extras) {
            this.extras = extras;
            return this;
        }

        @Override
        public DiscoverLayoutCell setFollow(boolean value) {
            isFollowed = value;
            return this;
        }

        public DiscoverLayoutCell setGAItemIndex(int gAItemIndex) {
            mGAItemIndex = gAItemIndex;
            return this;
        }

        /**
         * Stores the id as given, including null, which id() would then turn into 0.
         */
        public DiscoverLayoutCell setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Stores the decimal form, so id() returns the same number again and idAsString() returns
         * its text.
         */
        public DiscoverLayoutCell setId(int id) {
            this.id = String.valueOf(id);
            return this;
        }

        @Override
        public DiscoverLayoutCell setLike(boolean like) {
            is_like = like;
            return this;
        }

        @Override
        public DiscoverLayoutCell setLikeCounts(int likeCounts) {
            like_counts = likeCounts;
            return this;
        }

        public DiscoverLayoutCell setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType layoutType) {
            mLayoutType = layoutType;
            return this;
        }

        @Override
        public DiscoverLayoutCell setPageView(int pageView) {
            pageview = pageView;
            return this;
        }

        public DiscoverLayoutCell setPlaceHolder(boolean placeHolder) {
            mIsPlaceHolder = placeHolder;
            return this;
        }

        @Override
        public DiscoverLayoutCell setPublicStatus(int publicStatus) {
            mPublicStatus = publicStatus;
            return this;
        }

        @Override
        public DiscoverLayoutCell setRelation(Relation relation) {
            this.relation = relation;
            return this;
        }

        public DiscoverLayoutCell setRecentLikes(List<Author> recentLikes) {
            this.recentLikes = recentLikes;
            return this;
        }

        public DiscoverLayoutCell setType(@SocialUtil.SocialType int type) {
            this.type = type;
            return this;
        }

        @Override
        public DiscoverLayoutCell setTitle(String title) {
            this.title = title;
            return this;
        }

        @Deprecated
        public String subtitle() {
            return subtitle;
        }

        @Override
        public String title() {
            return title;
        }

        public String titleOriginal() {
            return title_original;
        }

        /**
         * Needs author to be non-null, since it is dereferenced for the user id, avatar and
         * nickname. The cell's public status is passed as the trip's public status, and the day count as a
         * string. The cover file is copied only when a cover exists.
         */
        public TripRequest toTripRequest() {

            // Builds the trip first so that its sociability author exists before the avatar and
            // nickname are set on it below. The string id is passed unparsed, and recentLikes()
            // guarantees a non-null list.
            TripRequest wrapped = new TripRequest()
                    .setPublicStatus(String.valueOf(publicStatus()))
                    .setTripName(title())
                    .setId(idAsString())
                    .setUserId(author().userId())
                    .setUrl(url())
                    .setLike(isLike())
                    .setPageView(pageView())
                    .setLikeCount(likeCounts())
                    .setRecentLikes(recentLikes())
                    .setDayCount(String.valueOf(dayCounts()));

            (wrapped.sociability()).author()
                    .setAvatar(author().avatar())
                    .setNickname(author().nickname());

            Photo photo = cover();

            if (photo != null) {
                wrapped.setCoverNumber(photo.file());
            }
            return wrapped;
        }

        @SocialUtil.SocialType
        @Override
        public int type() {
            return type;
        }

        @Override
        public String url() {
            return url;
        }

        /**
         * Must write in the same order the parcel constructor reads. Booleans go as a single byte,
         * 1 or 0, and the transient children, GA index and placeholder flag are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(type);
            dest.writeInt(display_type);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(description);
            dest.writeString(title_original);
            dest.writeParcelable(author, flags);
            dest.writeTypedList(areas);
            dest.writeParcelable(cover, flags);
            dest.writeInt(day_counts);
            dest.writeInt(read_counts);
            dest.writeInt(like_counts);
            dest.writeLong(published_at);
            dest.writeInt(pageview);
            dest.writeTypedList(recentLikes);
            dest.writeString(url);
            dest.writeInt(comment_counts);
            dest.writeInt(copy_counts);
            dest.writeByte((byte) (is_like ? 1 : 0));
            dest.writeParcelable(article, flags);
            dest.writeParcelable(relation, flags);
            dest.writeParcelable(action, flags);
            dest.writeParcelable(extras, flags);
            dest.writeParcelable(location, flags);
            dest.writeParcelable(highlight, flags);
            dest.writeIntArray(categories);
            dest.writeParcelable(mAd, flags);
            dest.writeByte((byte) (show_on_map ? 1 : 0));
            dest.writeByte((byte) (address_approx ? 1 : 0));
            dest.writeString(address);
            dest.writeStringArray(labels);
            dest.writeByte((byte) (isFollowed ? 1 : 0));
            dest.writeInt(mPublicStatus);
            dest.writeString(mCategory);
            dest.writeString(mCollectionsId);
            dest.writeString(mAliasName);
            dest.writeParcelable(mTripContainer, flags);
            // The layout type is written with Java serialization, as the last value, so it is read
            // last too.
            dest.writeSerializable(mLayoutType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DiscoverLayoutCell> CREATOR = new Creator<DiscoverLayoutCell>() {
            @Override
            public DiscoverLayoutCell createFromParcel(Parcel in) {
                return new DiscoverLayoutCell(in);
            }

            @Override
            public DiscoverLayoutCell[] newArray(int size) {
                return new DiscoverLayoutCell[size];
            }
        };
    }

    /**
     * Holds the paging token that the server returns next to a page of cells.
     */
    public static class DiscoverLayoutCellExtras implements Parcelable {
        @Expose @SerializedName("data_next_token") private String data_next_token;

        public DiscoverLayoutCellExtras(Parcel in) {
            data_next_token = in.readString();
        }

        public String dataNextToken() {
            return data_next_token;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(data_next_token);
        }

        public static final Creator<DiscoverLayoutCellExtras> CREATOR = new Creator<DiscoverLayoutCellExtras>() {
            @Override
            public DiscoverLayoutCellExtras createFromParcel(Parcel in) {
                return new DiscoverLayoutCellExtras(in);
            }

            @Override
            public DiscoverLayoutCellExtras[] newArray(int size) {
                return new DiscoverLayoutCellExtras[size];
            }
        };
    }

    /**
     * One page of discover cells plus its paging extras. Its Gson fields are read from the
     * response body.
     */
    public static class DiscoverLayoutCellResult extends PoiBankResult {

        @Expose @SerializedName("data") private List<DiscoverLayoutCell> data;
        @Expose @SerializedName("extras") private DiscoverLayoutCellExtras extras;

        /**
         * Only the base class's parcel reading runs here; data and extras are not read, so after
         * unparcelling they are null.
         */
        public DiscoverLayoutCellResult(Parcel in) {
            super(in);
        }

        public List<DiscoverLayoutCell> data() {
            return data;
        }

        public String dataNextToken() {
            // Null when the response had no extras or the extras had no token.
            return extras == null ? null : extras.dataNextToken();
        }
    }

    /**
     * Links a deprecated article field to another item by string id and social type. The day count
     * is set only through setDayCount, since it has no JSON mapping.
     */
    public static class Relation implements Parcelable {
        /**
         * Not annotated for Gson, so JSON never fills it; it is parcelled after id and type.
         */
        private int days;
        @Expose @SerializedName("id") String id;
        @SocialUtil.SocialType @Expose @SerializedName("type") int type;

        public Relation() {
        }

        /**
         * Reads id, type, then days, which matches writeToParcel's order.
         */
        public Relation(Parcel in) {
            id = in.readString();
            type = in.readInt();
            days = in.readInt();
        }

        public static final Creator<Relation> CREATOR = new Creator<Relation>() {
            @Override
            public Relation createFromParcel(Parcel in) {
                return new Relation(in);
            }

            @Override
            public Relation[] newArray(int size) {
                return new Relation[size];
            }
        };

        public int days() {
            return days;
        }

        public String id() {
            return id;
        }

        public Relation setDayCount(int days) {
            this.days = days;
            return this;
        }

        public Relation setType(@SocialUtil.SocialType int type) {
            this.type = type;
            return this;
        }

        @SocialUtil.SocialType
        public int type() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(type);
            dest.writeInt(days);
        }
    }

    /**
     * A subtitle and a URL, parcelled in that order.
     */
    public static class WebPage implements Parcelable {

        @Expose @SerializedName("subtitle") String subtitle;
        @Expose @SerializedName("url") String url;

        public WebPage(Parcel in) {
            subtitle = in.readString();
            url = in.readString();
        }

        public static final Creator<WebPage> CREATOR = new Creator<WebPage>() {
            @Override
            public WebPage createFromParcel(Parcel in) {
                return new WebPage(in);
            }

            @Override
            public WebPage[] newArray(int size) {
                return new WebPage[size];
            }
        };

        public String subtitle() {
            return subtitle;
        }

        public String url() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(subtitle);
            dest.writeString(url);
        }
    }

    /**
     * Deprecated article payload of a cell: a type code, URL, subtitle and an optional relation.
     */
    public static class Article implements Parcelable {

        /**
         * String codes for the type field: "1" for a post and "2" for a video.
         */
        public @interface Type {
            String POST = "1";
            String VIDEO = "2";
        }

        @Expose @SerializedName("relation") Relation relation;
        @Type @Expose @SerializedName("type") String type;
        @Expose @SerializedName("url") String url;
        @Expose @SerializedName("subtitle") String subtitle;

        public Article() {
        }

        /**
         * The parcel order is url, type, subtitle, relation. This differs from the field
         * declaration order and must match writeToParcel.
         */
        public Article(Parcel in) {
            url = in.readString();
            type = in.readString();
            subtitle = in.readString();
            relation = in.readParcelable(Relation.class.getClassLoader());
        }

        public Relation relation() {
            return relation;
        }

        public Article setType(@Type String type) {
            this.type = type;
            return this;
        }

        public Article setUrl(String url) {
            this.url = url;
            return this;
        }

        public String subtitle() {
            return subtitle;
        }

        @Type
        public String type() {
            return type;
        }

        public String url() {
            return url;
        }

        public static final Creator<Article> CREATOR = new Creator<Article>() {
            @Override
            public Article createFromParcel(Parcel in) {
                return new Article(in);
            }

            @Override
            public Article[] newArray(int size) {
                return new Article[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(type);
            dest.writeString(subtitle);
            dest.writeParcelable(relation, flags);
        }
    }

    /**
     * Two string lists, one for the title and one for the description, parcelled title first.
     */
    public static class HighLight implements Parcelable {

        List<String> title;
        List<String> description;

        public HighLight(Parcel in) {
            title = in.createStringArrayList();
            description = in.createStringArrayList();
        }

        public List<String> description() {
            return description;
        }

        public List<String> title() {
            return title;
        }

        public static final Creator<HighLight> CREATOR = new Creator<HighLight>() {
            @Override
            public HighLight createFromParcel(Parcel in) {
                return new HighLight(in);
            }

            @Override
            public HighLight[] newArray(int size) {
                return new HighLight[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(title);
            dest.writeStringList(description);
        }
    }

    /**
     * Car-rental search criteria from the server. Dates are yyyyMMdd strings and counts are ints.
     * Attached options can fill any criterion that is zero or empty when the text is generated.
     */
    public static class CriteriaNew implements Parcelable{

        @SerializedName("luggage") @Expose private int luggage;
        @SerializedName("seat") @Expose private int seat;
        @SerializedName("date_departure") @Expose private String date_departure;
        @SerializedName("date_arrival") @Expose private String date_arrival;

        /**
         * Transient and not parcelled, so the options must be attached again with setCarRentalOpts
         * after unparcelling.
         */
        transient private CarRentalOptions mOpts;

        public CriteriaNew(Parcel in) {
            luggage = in.readInt();
            seat = in.readInt();
            date_departure = in.readString();
            date_arrival = in.readString();
        }

        /**
         * Splits a yyyyMMdd string: the first four characters are the year, the next two are the
         * month minus one (so "07" becomes 6), and the rest is the day. It returns midnight in the
         * Util.UTC zone. A null, too short or non-digit string throws.
         */
        private Calendar calendar(String date){
            int y = Integer.parseInt(date.substring(0, 4));
            int M = Integer.parseInt(date.substring(4, 6)) - 1;
            int d = Integer.parseInt(date.substring(6));
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, M);
            calendar.set(Calendar.DATE, d);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        }

        /**
         * Null or empty input is returned unchanged. Otherwise the result is the fifth and sixth
         * characters, a slash, then everything from the seventh character on, so an
         * eight-character yyyyMMdd value gives "MM/dd".
         */
        public String MMdd(String date){
            String text = date;
            if(!TextUtils.isEmpty(text)){
                text = date.substring(4, 6) + "/" + date.substring(6);
            }
            return text;
        }

        public String dateArrival() {
            return date_arrival;
        }

        public Calendar dateArrivalCalendar(){
            return calendar(dateArrival());
        }

        public String dateDeparture() {
            return date_departure;
        }

        public Calendar dateDepartureCalendar(){
            return calendar(dateDeparture());
        }

        /**
         * Formats departure, arrival, seats and luggage into the search-results string, then
         * colours the part marked by '#' with the primary colour.
         */
        public Spannable generatedText(Context context){

            String departure = MMdd(dateDeparture());
            String arrival = MMdd(dateArrival());
            int seat = seat();
            int luggage = luggage();

            // Without options, the zero counts and empty dates are shown as they are. With
            // options, each missing value is taken from the options.
            if(mOpts != null){
                if (seat == 0) {
                    seat = mOpts.getSeats();
                }

                if (luggage == 0) {
                    luggage = mOpts.getLuggage();
                }

                // The options' from and to dates are dereferenced without a null check, so they
                // must be set whenever options are attached.
                CarRentalDate date = mOpts.getFromDate();

                if(TextUtils.isEmpty(departure)){
                    departure = date.MMdd();
                }

                date = mOpts.getToDate();

                if(TextUtils.isEmpty(arrival)){
                    arrival = date.MMdd();
                }
            }

            // The argument order is departure, arrival, seats, luggage, and it must match the
            // placeholders in the string resource.
            String text = String.format(context.getString(R.string._the_following_are_1_s_2_s_3_s_seats_4_s_luggage_search_results),
                    departure,
                    arrival,
                    seat, luggage);

            // The text between the two '#' markers gets the highlight colour.
            int start = text.indexOf("#"), end = text.lastIndexOf("#") - 1;
            // The span indices were taken before the markers were removed. Example: "ab#cd#e"
            // gives start 2 and end 5-1=4; after removal "abcde" is coloured over [2,4), which is
            // "cd".
            text = text.replaceAll("#", "");

            SpannableString spannableString = new SpannableString(text);
            // The resource must contain two '#' markers. Without them start and end become
            // negative, and setSpan rejects those indices.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * True when at least one criterion is set: a positive count or a non-empty date.
         */
        public boolean isExist(){
            return luggage() > 0 || seat() > 0 || !TextUtils.isEmpty(dateDeparture()) || !TextUtils.isEmpty(dateArrival());
        }

        public int luggage() {
            return luggage;
        }

        public int seat() {
            return seat;
        }

        /**
         * Supplies the fallback values used by generatedText; it returns this for chaining.
         */
        public CriteriaNew setCarRentalOpts(CarRentalOptions opts) {
            this.mOpts = opts;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes luggage, seat, departure, arrival in the order the parcel constructor reads them;
         * the options are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(luggage);
            dest.writeInt(seat);
            dest.writeString(date_departure);
            dest.writeString(date_arrival);
        }

        public static final Creator<CriteriaNew> CREATOR = new Creator<CriteriaNew>() {
            @Override
            public CriteriaNew createFromParcel(Parcel in) {
                return new CriteriaNew(in);
            }

            @Override
            public CriteriaNew[] newArray(int size) {
                return new CriteriaNew[size];
            }
        };
    }

    /** A "more" button: its label and the action run when it is tapped. */
    public static class DiscoverLayoutMore implements Parcelable {
        @Expose @SerializedName("text") private String text;
        @Expose @SerializedName("action") private DiscoverSuggestionsResult.Extra action;

        /**
         * Reads the text, then the action, which matches writeToParcel.
         */
        public DiscoverLayoutMore(Parcel in) {
            text = in.readString();
            action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
        }

        public String text() {
            return text;
        }

        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeParcelable(action, flags);
        }

        public static final Creator<DiscoverLayoutMore> CREATOR = new Creator<DiscoverLayoutMore>() {
            @Override
            public DiscoverLayoutMore createFromParcel(Parcel in) {
                return new DiscoverLayoutMore(in);
            }

            @Override
            public DiscoverLayoutMore[] newArray(int size) {
                return new DiscoverLayoutMore[size];
            }
        };
    }
}
