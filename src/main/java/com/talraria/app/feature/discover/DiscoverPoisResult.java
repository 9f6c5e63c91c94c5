/*
 * Models a discover response for points of interest that Gson fills from the exposed fields. Most
 * read accessors take their counts, areas, POIs and name from the nested results object of the
 * same type, not from the outer fields. As a SocialEvent it answers identity and relation queries
 * with fixed values. It forwards navigation, ownership and like-count text to
 * ResourceStringBinder, passing itself where the call takes it. It is Parcelable, so writeToParcel
 * and the Parcel constructor must keep one field order for a bundled instance, and its nested
 * results, to rebuild intact.
 */
package com.talraria.app.feature.discover;

import social.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPoisResult extends Result implements Parcelable, SocialEvent {

    @Expose
    @SerializedName("likeCount")
    private int likeCount;

    @Expose
    @SerializedName("commentCount")
    private int commentCount;

    @Expose
    @SerializedName("copyCount")
    private int copyCount;

    @Expose
    @SerializedName("readCount")
    private int readCount;

    @Expose
    @SerializedName("publicStatus")
    private int publicStatus;

    @Expose
    @SerializedName("pageview")
    private int pageview;

    @Expose
    @SerializedName("isLike")
    private boolean isLike;

    // The accessors read their values from this nested payload.
    @Expose
    @SerializedName("results")
    private DiscoverPoisResult results;

    @Expose
    @SerializedName("areas")
    private List<Area> areas;

    @Expose
    @SerializedName("pois")
    private List<Data> pois;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Returns null, not an empty list, when there is no nested payload, so callers must null-check
     * before iterating.
     */
    public List<Area> areas() {
        return results == null ? null : results.areas;
    }

    @Override
    @Deprecated
    public DiscoverLayoutCellRequest.Relation relation() {
        return null;
    }

    @Override
    public List<Author> recentLikes() {
        return null;
    }

    public <T> T setId(int id) {
        return null;
    }

    @Override
    public DiscoverSuggestionsResult.Extra action() {
        return null;
    }

    @Override
    public String url() {
        return null;
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public Author author() {
        return null;
    }

    @Override
    public DiscoverSuggestionsResult.Extra extras() {
        return null;
    }

    @Override
    @SocialUtil.SocialType
    public int type() {
        // Fixed at 1, a value from the SocialUtil.SocialType set, so every instance reports the
        // same social type.
        return 1;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public int likeCounts() {
        // Falls back to 0 when results is null; the outer likeCount field is never read here, even
        // when Gson filled it.
        return results == null ? 0 : results.likeCount;
    }

    @Override
    public int commentCount() {
        return results == null ? 0 : results.commentCount;
    }

    @Override
    public int copyCounts() {
        return results == null ? 0 : results.copyCount;
    }

    public int buyCounts() {
        return -1;
    }

    @Override
    public int publicStatus() {
        // Unlike the count accessors, this one defaults to 2 rather than 0 when there is no nested
        // payload.
        return results == null ? 2 : results.publicStatus;
    }

    public int readCount() {
        return results == null ? 0 : results.readCount;
    }

    public String readLikeCount(Context context) {
        // Hands the context and this instance to ResourceStringBinder, which builds the display
        // string.
        return ResourceStringBinder.readLikeCount(context, this);
    }

    @Override
    public int pageView() {
        return results == null ? 0 : results.pageview;
    }

    public String pdfUrl() {
        return null;
    }

    @Override
    public String idAsString() {
        // id() always returns 0, so this always yields "0".
        return String.valueOf(id());
    }

    @Override
    public boolean isOwner() {
        // Ownership is decided entirely by ResourceStringBinder from this instance.
        return ResourceStringBinder.isOwner(this);
    }

    @Override
    public boolean isLike() {
        // Treats a missing payload as not liked.
        return results == null ? false : results.isLike;
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public <T extends SocialEvent> T setPageView(int pageView) {
        return null;
    }

    @Override
    public <T extends SocialEvent> T setLike(boolean like) {
        return null;
    }

    @Override
    public FollowBtn.FollowEvent setFollow(boolean follow) {
        return this;
    }

    @Override
    public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
        return this;
    }

    @Override
    public <T extends SocialEvent> T setPublicStatus(int status) {
        return null;
    }

    @Override
    public <T extends SocialEvent> T setLikeCounts(int likeCount) {
        return null;
    }

    @Override
    public <T extends SocialEvent> T setTitle(String title) {
        return null;
    }

    @Override
    public void goToPublicJournal(Activity activity, String title, int journalId) {
        ResourceStringBinder.goToPublicJournal(this, activity, title, journalId);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest request) {
        ResourceStringBinder.goToPublicTrip(this, activity, request);
    }

    @Override
    public void goToProduct(Activity activity) {
        ResourceStringBinder.goToProduct(this, activity);
    }

    public void goToExperiences(Activity activity, ArrayList locations) {
        ResourceStringBinder.goToExperiences(activity, locations);
    }

    public List<Data> data() {
        // The POI list also comes from the nested payload and is null when that payload is absent.
        return results == null ? null : results.pois;
    }

    public String name() {
        return results == null ? null : results.name;
    }

    public void followed(Activity activity) {
        ResourceStringBinder.followed(activity);
    }

    @Override
    public Object memberIconAdd(List event) {
        ResourceStringBinder.memberIconAdd(this, event);
        // Returns this after the binder call, so the caller gets the same object back.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the Parcel constructor reads fields back in
        // exactly this sequence. Any field added or moved here needs the same change there. The
        // nested results goes first and is written recursively through this class's own
        // writeToParcel.
        dest.writeParcelable(this.results, flags);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.copyCount);
        dest.writeInt(this.readCount);
        dest.writeInt(this.publicStatus);
        dest.writeInt(this.pageview);
        // isLike is stored as the byte 1 or 0 and restored by comparing the byte with 0.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.areas);
        dest.writeTypedList(this.pois);
        dest.writeString(this.name);
    }

    public DiscoverPoisResult(Parcel in) {
        // Uses this class's loader so the nested object is rebuilt through CREATOR; a null results
        // written by writeParcelable reads back as null.
        this.results = in.readParcelable(DiscoverPoisResult.class.getClassLoader());
        this.likeCount = in.readInt();
        this.commentCount = in.readInt();
        this.copyCount = in.readInt();
        this.readCount = in.readInt();
        this.publicStatus = in.readInt();
        this.pageview = in.readInt();
        this.isLike = in.readByte() != 0;
        // The lists are rebuilt with Area.CREATOR and Data.CREATOR, which must match what
        // writeTypedList wrote.
        this.areas = in.createTypedArrayList(Area.CREATOR);
        this.pois = in.createTypedArrayList(Data.CREATOR);
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<DiscoverPoisResult> CREATOR = new Creator<DiscoverPoisResult>() {
        @Override
        public DiscoverPoisResult createFromParcel(Parcel source) {
            return new DiscoverPoisResult(source);
        }

        @Override
        public DiscoverPoisResult[] newArray(int size) {
            return new DiscoverPoisResult[size];
        }
    };
}
