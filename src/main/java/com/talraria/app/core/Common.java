/*
 * Holds one social post (id, title, type, counters, like state, cover, author, recent likers) that
 * Gson fills from JSON and Android moves between components as a Parcelable. Through SocialEvent
 * it serves read accessors and chainable setters that change the post in place and return it.
 * Navigation and member-icon work is handed to ResourceStringBinder with this object. Parcel
 * reading and writing must walk the fields in the same order.
 */
package com.talraria.app.core;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import social.ResourceStringBinder;

import java.util.List;

public class Common implements android.os.Parcelable, SocialEvent {

    @Expose
    @SerializedName("id")
    public String idString;

    @Expose
    @SerializedName("title")
    public String titleText;

    @SocialUtil.SocialType
    @Expose
    @SerializedName("type")
    public int socialType;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("read_counts")
    public int readCounts;

    @Expose
    @SerializedName("like_counts")
    public int likeCounts;

    @Expose
    @SerializedName("copy_counts")
    public int copyCounts;

    @Expose
    @SerializedName("comment_counts")
    public int commentCounts;

    @Expose
    @SerializedName("pageview")
    public int pageView;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("is_like")
    public boolean liked;

    @Expose
    @SerializedName("cover")
    public Photo cover;

    @Expose
    @SerializedName("author")
    public Author author;

    @Expose
    @SerializedName("recentLikes")
    public List<Author> recentLikes;

    /**
     * Kept as a string; publicStatus() turns it into an int and setPublicStatus() stores it back
     * as a string.
     */
    public String publicStatus;

    /**
     * transient keeps it out of Gson, and it is not written to the parcel either, so it reads
     * false after a parcel round trip until setFollow() runs.
     */
    public transient boolean followed;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means inserting
     * it at the same position on both sides, or every later value is misread.
     */
    public Common(Parcel in) {
        idString = in.readString();
        titleText = in.readString();
        socialType = in.readInt();
        description = in.readString();
        readCounts = in.readInt();
        likeCounts = in.readInt();
        copyCounts = in.readInt();
        commentCounts = in.readInt();
        pageView = in.readInt();
        url = in.readString();
        // liked travels as a byte, 1 for true and 0 for false.
        liked = in.readByte() != 0;
        cover = in.readParcelable(Photo.class.getClassLoader());
        author = in.readParcelable(Author.class.getClassLoader());
        // A null list written by writeTypedList comes back here as null, not as an empty list.
        recentLikes = in.createTypedArrayList(Author.CREATOR);
        publicStatus = in.readString();
        publishedAt = in.readLong();
        dayCounts = in.readInt();
    }

    @Override
    public Author author() {
        return author;
    }

    @Override
    public int commentCount() {
        return commentCounts;
    }

    @Override
    public int copyCounts() {
        return copyCounts;
    }

    @Override
    public int likeCounts() {
        return likeCounts;
    }

    @Override
    public int pageView() {
        return pageView;
    }

    @Override
    public int id() {
        try {
            // Converts the string id on demand: "42" gives 42, while null or "" gives 0 without
            // parsing.
            return TextUtils.isEmpty(idString) ? 0 : Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            // A non-numeric id such as "abc" also gives 0, after printing the stack trace.
            return 0;
        }
    }

    @Override
    public String idAsString() {
        return idString;
    }

    @Override
    public String title() {
        return titleText;
    }

    @SerializedName("published_at")
    public long publishedAt;

    @SerializedName("day_counts")
    public int dayCounts;

    public String description() {
        return description;
    }

    /** When the journal was published, in epoch milliseconds. */
    public long publishedAt() {
        return publishedAt;
    }

    public int dayCount() {
        return dayCounts;
    }

    @Override
    public FollowBtn.FollowEvent setFollow(boolean followed) {
        this.followed = followed;
        return this;
    }

    @Override
    public boolean isFollowed() {
        return followed;
    }

    @Override
    public boolean isLike() {
        return liked;
    }

    /**
     * The generic setters cast this to whatever T the caller infers; if that T is not a type
     * Common really is, the call site throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends SocialEvent> T setLike(boolean liked) {
        this.liked = liked;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SocialEvent> T setLikeCounts(int x) {
        this.likeCounts = x;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SocialEvent> T setPageView(int pageView) {
        this.pageView = pageView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SocialEvent> T setTitle(String title) {
        this.titleText = title;
        return (T) this;
    }

    @SocialUtil.SocialType
    @Override
    public int type() {
        return socialType;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public int publicStatus() {
        // A null or empty status parses the default "2" and returns 2, and "1" returns 1. A
        // non-numeric string is not caught here and throws NumberFormatException.
        return Integer.parseInt(TextUtils.isEmpty(publicStatus) ? "2" : publicStatus);
    }

    @Override
    public List<Author> recentLikes() {
        return recentLikes;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends SocialEvent> T setPublicStatus(int status) {
        publicStatus = String.valueOf(status);
        return (T) this;
    }

    /**
     * Ignores the given relation and returns this unchanged; relation() always returns null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
        return this;
    }

    @Override
    public void goToProduct(Activity from) {
        ResourceStringBinder.goToProduct(this, from);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest tripRequest) {
        ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
    }

    @Override
    public void goToPublicJournal(Activity activity, String commonPointId, int pointId) {
        ResourceStringBinder.goToPublicJournal(this, activity, commonPointId, pointId);
    }

    @Override
    public DiscoverSuggestionsResult.Extra action() {
        return null;
    }

    /** A common post carries no suggestion extras. */
    @Override
    public DiscoverSuggestionsResult.Extra extras() {
        return null;
    }

    /**
     * Returns this after ResourceStringBinder has worked on the given list, so callers can chain.
     */
    @Override
    public Object memberIconAdd(List array) {
        ResourceStringBinder.memberIconAdd(this, array);
        return this;
    }

    public Photo cover() {
        return cover;
    }

    @Override
    public DiscoverLayoutCellRequest.Relation relation() {
        return null;
    }

    /**
     * Lets Android rebuild a Common through the Parcel constructor and build typed arrays of it.
     */
    public static final Creator<Common> CREATOR = new Creator<Common>() {
        @Override
        public Common createFromParcel(Parcel in) {
            return new Common(in);
        }

        @Override
        public Common[] newArray(int size) {
            return new Common[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idString);
        dest.writeString(titleText);
        dest.writeInt(socialType);
        dest.writeString(description);
        dest.writeInt(readCounts);
        dest.writeInt(likeCounts);
        dest.writeInt(copyCounts);
        dest.writeInt(commentCounts);
        dest.writeInt(pageView);
        dest.writeString(url);
        dest.writeByte((byte) (liked ? 1 : 0));
        // cover and author are written with their own writeToParcel and rebuilt with their class
        // loaders; a null one round-trips as null.
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(author, flags);
        dest.writeTypedList(recentLikes);
        dest.writeString(publicStatus);
        // publishedAt and dayCounts come last, matching the last two reads in the constructor.
        dest.writeLong(publishedAt);
        dest.writeInt(dayCounts);
    }

    /** Who provides a product page's goods; JSON only, not parcelled. */
    @Expose
    @SerializedName("provided_by")
    public String providedBy;

    /** Where a product takes place; JSON only, not parcelled. */
    @Expose
    @SerializedName("location")
    public com.talraria.core.bank.result.Location location;

    public String providedBy() {
        return providedBy;
    }

    public com.talraria.core.bank.result.Location location() {
        return location;
    }
}
