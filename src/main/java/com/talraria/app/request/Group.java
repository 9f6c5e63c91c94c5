/*
 * A group item parsed from JSON, passed between Android components as a Parcelable, and shown
 * through the SocialEvent interface. Only id, type, title, description, cover, author, areas,
 * recent likes, the like flag and url hold data; most other SocialEvent members return fixed
 * values such as null, -1, 0 or false, or return this without storing anything. Navigation,
 * ownership checks, like-count text and icon additions are handed to ResourceStringBinder, which
 * receives this group where the call passes it. The parcel constructor and writeToParcel keep the
 * same field order.
 */
package com.talraria.app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import social.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

public class Group implements SocialEvent, Parcelable
{
    @Expose
    @SerializedName("id")
    String id;
    /**
     * Parsed and parceled, but type() returns the constant 1 whatever this field holds.
     */
    @Expose
    @SerializedName("type")
    @Member.AccountType
    int type;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("cover")
    Photo cover;
    @Expose
    @SerializedName("author")
    Author author;
    @Expose
    @SerializedName("areas")
    List<Area> areas;
    @Expose
    @SerializedName("recent_likes")
    List<Author> recent_likes;
    @Expose
    @SerializedName("is_like")
    boolean is_like;
    @Expose
    @SerializedName("url")
    String url;

    /**
     * Reads the fields in the order writeToParcel writes them; the like flag comes back from a
     * byte where any nonzero value means liked.
     */
    public Group(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        description = in.readString();
        cover = in.readParcelable(Photo.class.getClassLoader());
        author = in.readParcelable(Author.class.getClassLoader());
        areas = in.createTypedArrayList(Area.CREATOR);
        recent_likes = in.createTypedArrayList(Author.CREATOR);
        is_like = in.readByte() != 0;
        url = in.readString();
    }

    @Override
    public DiscoverSuggestionsResult.Extra action()
    {
        return null;
    }

    @Override
    public Author author()
    {
        return author;
    }

    /**
     * Buy, comment and copy counts are fixed at -1 here and are not parsed from the JSON.
     */
    public int buyCounts()
    {
        return -1;
    }

    @Override
    public int commentCount()
    {
        return -1;
    }

    @Override
    public int copyCounts()
    {
        return -1;
    }

    public Photo cover()
    {
        return cover;
    }

    public String description()
    {
        return description;
    }

    @Override
    public DiscoverSuggestionsResult.Extra extras()
    {
        return null;
    }

    public void followed(final Activity activity)
    {
        ResourceStringBinder.followed(activity);
    }

    public void goToExperiences(Activity activity, ArrayList poiId)
    {
        ResourceStringBinder.goToExperiences(activity, poiId);
    }

    @Override
    public void goToProduct(Activity activity)
    {
        ResourceStringBinder.goToProduct(this, activity);
    }

    @Override
    public void goToPublicJournal(Activity activity, String journalId, int id)
    {
        ResourceStringBinder.goToPublicJournal(this, activity, journalId, id);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest tripRequest)
    {
        ResourceStringBinder.goToPublicTrip(this, activity, tripRequest);
    }

    @Override
    public boolean isFollowed()
    {
        return false;
    }

    @Override
    public boolean isLike() {
        return is_like;
    }

    /**
     * Together with setTitle, the only setter here that changes state; both return this for
     * chaining.
     */
    @Override
    public Group setLike(boolean isLike) {
        is_like = isLike;
        return this;
    }

    @Override
    public boolean isOwner()
    {
        return ResourceStringBinder.isOwner(this);
    }

    @Override
    public Object memberIconAdd(List imageExts)
    {
        // Returns this group itself rather than anything produced by ResourceStringBinder.
        ResourceStringBinder.memberIconAdd(this, imageExts);
        return this;
    }

    @Override
    public String idAsString()
    {
        return id;
    }

    @Override
    public int likeCounts()
    {
        // Always 0, and setLikeCounts ignores its argument; the like text comes from readLikeCount
        // instead.
        return 0;
    }

    public String pdfUrl()
    {
        return null;
    }

    public String readLikeCount(Context context)
    {
        return ResourceStringBinder.readLikeCount(context, this);
    }

    @Override
    public List<Author> recentLikes()
    {
        return recent_likes;
    }

    @Override
    @Deprecated
    public DiscoverLayoutCellRequest.Relation relation()
    {
        return null;
    }

    @Override
    public FollowBtn.FollowEvent setFollow(boolean follow)
    {
        return this;
    }

    @Override
    public Group setLikeCounts(int likeCounts)
    {
        return this;
    }

    /**
     * Stores nothing and returns null for any T, so its result cannot be chained like the other
     * setters.
     */
    public <T> T setId(int id)
    {
        return null;
    }

    @Override
    public Group setPageView(int pageView)
    {
        return this;
    }

    @Override
    public Group setPublicStatus(int publicStatus)
    {
        return this;
    }

    @Override
    public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation)
    {
        return this;
    }

    @Override
    public Group setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String title()
    {
        return title;
    }

    @Override
    @SocialUtil.SocialType
    public int type()
    {
        // Fixed social type of 1 for every group, independent of the parsed type field.
        return 1;
    }

    @Override
    public String url()
    {
        return url;
    }

    @Override
    public int id()
    {
        // Always 0; the parsed id string is available only through idAsString.
        return 0;
    }

    @Override
    public int pageView()
    {
        return 0;
    }

    @Override
    public int publicStatus()
    {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(type);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeParcelable(cover, i);
        parcel.writeParcelable(author, i);
        parcel.writeTypedList(areas);
        parcel.writeTypedList(recent_likes);
        // The like flag is written as byte 1 or 0 and read back in the constructor as nonzero or
        // zero.
        parcel.writeByte((byte) (is_like ? 1 : 0));
        parcel.writeString(url);
    }

    /**
     * Used by Android to rebuild a Group from a parcel and to create typed arrays of groups.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
