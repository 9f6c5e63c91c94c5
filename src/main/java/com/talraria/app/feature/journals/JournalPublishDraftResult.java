/*
 * Holds a list of journal cells parsed from JSON by Gson and lets the whole result, cells
 * included, travel through an Android Parcel. Each JournalCell carries a journal's counts, author,
 * areas, cover, like state and public status. It implements SocialEvent so shared social views can
 * read and update it, and several of its actions are handed to ResourceStringBinder. Parcel
 * reading and writing must keep the same order at both levels: base class fields, then the typed
 * cell list, and within each cell a fixed field sequence.
 */
package com.talraria.app.feature.journals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Cover;

import social.ResourceStringBinder;

import java.util.ArrayList;
import java.util.List;

public class JournalPublishDraftResult extends PoiBankResult implements Parcelable {

    /**
     * Filled from the JSON key data and null when that key is absent; JournalPublishAdapter treats
     * null and an empty list alike.
     */
    @Expose
    @SerializedName("data")
    private List<JournalCell> data;

    /**
     * Reads the base class part through super before the cell list, mirroring writeToParcel;
     * swapping the two steps would misread every value after the first.
     */
    public JournalPublishDraftResult(Parcel in) {
        super(in);
        data = in.createTypedArrayList(JournalCell.CREATOR);
    }

    public List<JournalCell> data() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields so that the parcel constructor's read order lines up.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild results from a parcel and to allocate arrays of them.
     */
    public static final Creator<JournalPublishDraftResult> CREATOR = new Creator<JournalPublishDraftResult>() {
        @Override
        public JournalPublishDraftResult createFromParcel(Parcel in) {
            return new JournalPublishDraftResult(in);
        }

        @Override
        public JournalPublishDraftResult[] newArray(int size) {
            return new JournalPublishDraftResult[size];
        }
    };

    /**
     * One journal entry from the data list, each field mapped from the JSON key named in its
     * annotation.
     */
    public static class JournalCell implements Parcelable, SocialEvent {
        @Expose
        @SerializedName("id")
        int id;
        /**
         * Text form of the id that idAsString prefers over the numeric id whenever it is not
         * empty.
         */
        @Expose
        @SerializedName("idString")
        String idString;
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("read_counts")
        int read_counts;
        @Expose
        @SerializedName("like_counts")
        int like_counts;
        @Expose
        @SerializedName("trip_id")
        String trip_id;
        @Expose
        @SerializedName("author")
        Author author;
        @Expose
        @SerializedName("day_counts")
        int day_counts;
        @Expose
        @SerializedName("areas")
        List<Area> areas;
        @Expose
        @SerializedName("recent_likes")
        List<Author> recent_likes;
        @Expose
        @SerializedName("created_at")
        long created_at;
        @Expose
        @SerializedName("url")
        String url;
        @Expose
        @SerializedName("type")
        @SocialUtil.SocialType
        int type;
        @Expose
        @SerializedName("is_like")
        boolean is_like;
        @Expose
        @SerializedName("cover")
        Cover cover;
        @Expose
        @SerializedName("selfLike")
        Author selfLike;
        @Expose
        @SerializedName("pageview")
        int pageView;
        @Expose
        @SerializedName("public_status")
        int public_status;

        /**
         * Presets type to 1 for cells built in code. Gson uses a no-arg constructor when one
         * exists, so a missing type key in the JSON also leaves the value at 1.
         */
        public JournalCell() {
            type = 1;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field needs the same change in both places, or every later field is read
         * from the wrong position.
         */
        public JournalCell(Parcel in) {
            id = in.readInt();
            idString = in.readString();
            title = in.readString();
            read_counts = in.readInt();
            like_counts = in.readInt();
            trip_id = in.readString();
            author = in.readParcelable(Author.class.getClassLoader());
            day_counts = in.readInt();
            areas = in.createTypedArrayList(Area.CREATOR);
            recent_likes = in.createTypedArrayList(Author.CREATOR);
            created_at = in.readLong();
            url = in.readString();
            type = in.readInt();
            // The boolean travels as a single byte, and any nonzero byte reads as true.
            is_like = in.readByte() != 0;
            cover = in.readParcelable(Cover.class.getClassLoader());
            selfLike = in.readParcelable(Author.class.getClassLoader());
            pageView = in.readInt();
            public_status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(idString);
            dest.writeString(title);
            dest.writeInt(read_counts);
            dest.writeInt(like_counts);
            dest.writeString(trip_id);
            dest.writeParcelable(author, flags);
            dest.writeInt(day_counts);
            dest.writeTypedList(areas);
            dest.writeTypedList(recent_likes);
            dest.writeLong(created_at);
            dest.writeString(url);
            dest.writeInt(type);
            // Written as 1 or 0 to match the byte read in the parcel constructor.
            dest.writeByte((byte) (is_like ? 1 : 0));
            dest.writeParcelable(cover, flags);
            dest.writeParcelable(selfLike, flags);
            dest.writeInt(pageView);
            dest.writeInt(public_status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JournalCell> CREATOR = new Creator<JournalCell>() {
            @Override
            public JournalCell createFromParcel(Parcel in) {
                return new JournalCell(in);
            }

            @Override
            public JournalCell[] newArray(int size) {
                return new JournalCell[size];
            }
        };

        @Override
        public String title() {
            return title;
        }

        public int readCounts() {
            return read_counts;
        }

        @Override
        public int likeCounts() {
            return like_counts;
        }

        public String tripId() {
            return trip_id;
        }

        public int dayCounts() {
            return day_counts;
        }

        public List<Area> areas() {
            return areas;
        }

        @Override
        public List<Author> recentLikes() {
            return recent_likes;
        }

        public long createdAt() {
            return created_at;
        }

        @Override
        public int id() {
            return id;
        }

        /**
         * Returns Object but delegates to setNumericId, so both ids change: setId(42) leaves id 42
         * and idString "42".
         */
        public Object setId(int id) {
            return setNumericId(id);
        }

        @Override
        public String idAsString() {
            // Falls back to the numeric id; with idString null or empty and id 7 the result is
            // "7".
            return TextUtils.isEmpty(idString) ? String.valueOf(id) : idString;
        }

        @Override
        public String url() {
            return url;
        }

        /**
         * Fixed at -1 for every cell, whatever the JSON held.
         */
        @Override
        public int copyCounts() {
            return -1;
        }

        @Override
        public int type() {
            return type;
        }

        /**
         * relation always yields null, and setRelation and setFollow below ignore their argument
         * and return this, so nothing set through them is kept.
         */
        @Override
        @Deprecated
        public DiscoverLayoutCellRequest.Relation relation() {
            return null;
        }

        @Override
        public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
            return this;
        }

        @Override
        public FollowBtn.FollowEvent setFollow(boolean follow) {
            return this;
        }

        /**
         * Ownership is decided by ResourceStringBinder from this cell's data.
         */
        @Override
        public boolean isOwner() {
            return ResourceStringBinder.isOwner(this);
        }

        @Override
        public boolean isFollowed() {
            return false;
        }

        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return null;
        }

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return null;
        }

        /**
         * Lets ResourceStringBinder add icons into the caller's list, then returns this for
         * chaining.
         */
        @Override
        public Object memberIconAdd(List memberIcons) {
            ResourceStringBinder.addMemberIcons(this, memberIcons);
            return this;
        }

        public void followed(Activity activity) {
            ResourceStringBinder.follow(activity);
        }

        @Override
        public Author author() {
            return author;
        }

        public JournalCell setId(String idString) {
            this.idString = idString;
            return this;
        }

        /**
         * Keeps the two ids in step by also writing the text form, so idAsString afterwards
         * returns this number as text.
         */
        public JournalCell setNumericId(int id) {
            this.id = id;
            setId(String.valueOf(id));
            return this;
        }

        @Override
        public JournalCell setTitle(String title) {
            this.title = title;
            return this;
        }

        public JournalCell setReadCounts(int read_counts) {
            this.read_counts = read_counts;
            return this;
        }

        public JournalCell setTripId(String trip_id) {
            this.trip_id = trip_id;
            return this;
        }

        public JournalCell setAuthor(Author author) {
            this.author = author;
            return this;
        }

        public JournalCell setDayCounts(int day_counts) {
            this.day_counts = day_counts;
            return this;
        }

        public JournalCell setAreas(List<Area> areas) {
            this.areas = areas;
            return this;
        }

        public JournalCell setRecentLikes(List<Author> recent_likes) {
            this.recent_likes = recent_likes;
            return this;
        }

        public JournalCell setCreatedAt(long created_at) {
            this.created_at = created_at;
            return this;
        }

        public JournalCell setUrl(String url) {
            this.url = url;
            return this;
        }

        public JournalCell setType(@SocialUtil.SocialType int type) {
            this.type = type;
            return this;
        }

        @Override
        public boolean isLike() {
            return is_like;
        }

        @Override
        public JournalCell setLike(boolean like) {
            is_like = like;
            return this;
        }

        public Cover cover() {
            return cover;
        }

        public JournalCell setCover(Cover cover) {
            this.cover = cover;
            return this;
        }

        /**
         * Like copyCounts and buyCounts, a constant -1 regardless of the cell's data.
         */
        @Override
        public int commentCount() {
            return -1;
        }

        /**
         * Clamps below zero: setLikeCounts(-1) stores 0 and setLikeCounts(5) stores 5. The other
         * setters store their argument unchanged.
         */
        @Override
        public JournalCell setLikeCounts(int likeCounts) {
            like_counts = Math.max(0, likeCounts);
            return this;
        }

        public int buyCounts() {
            return -1;
        }

        /**
         * Text is built by ResourceStringBinder from this cell using the given context.
         */
        public String readLikeCount(Context context) {
            return ResourceStringBinder.readLikeCount(context, this);
        }

        @Override
        public void goToPublicJournal(Activity activity, String userId, int position) {
            ResourceStringBinder.goToPublicJournal(this, activity, userId, position);
        }

        @Override
        public void goToProduct(Activity activity) {
            ResourceStringBinder.goToProduct(this, activity);
        }

        @Override
        public void goToPublicTrip(Activity activity, TripRequest tripRequest) {
            ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
        }

        public void goToExperiences(Activity activity, ArrayList photos) {
            ResourceStringBinder.goToExperiences(activity, photos);
        }

        public Author selfLike() {
            return selfLike;
        }

        public JournalCell setSelfLike(Author selfLike) {
            this.selfLike = selfLike;
            return this;
        }

        @Override
        public JournalCell setPageView(int pageView) {
            this.pageView = pageView;
            return this;
        }

        @Override
        public int pageView() {
            return pageView;
        }

        /**
         * Null for every cell; no field here holds such a link.
         */
        public String pdfUrl() {
            return null;
        }

        @Override
        public int publicStatus() {
            return public_status;
        }

        @Override
        public JournalCell setPublicStatus(int public_status) {
            this.public_status = public_status;
            return this;
        }
    }
}
