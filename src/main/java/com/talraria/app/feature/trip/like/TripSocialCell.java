/*
 * Adapts a trip request into a SocialEvent that social views can read (likes, counts, author,
 * title, public status) and makes it Parcelable. The constructor copies identity and author
 * fields, then calls bindRequest for the counters and text, and bindRequest can be called again
 * later to refresh from a newer request. setLike and setLikeCounts write through to the held
 * request, but that request and the counts are transient, so a copy rebuilt from a Parcel keeps
 * only the fields that writeToParcel wrote. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.talraria.app.feature.trip.like;

import social.ResourceStringBinder;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.view.FollowBtn;
import com.talraria.core.bank.result.Author;

import java.util.List;

public class TripSocialCell implements SocialEvent, Parcelable {

    /**
     * Not written to the Parcel, so it is null in a restored copy, and setLike and setLikeCounts
     * then change nothing.
     */
    private transient TripRequest mTripRequest;

    private final Author mAuthor;

    /**
     * status keeps the public status as text; publicStatus parses it back into a number.
     */
    String mId
            , status;

    boolean isLike;

    /**
     * These three counts are transient and left out of writeToParcel, so a restored copy reports 0
     * for each until bindRequest runs again.
     */
    private transient int mLikeCount;
    private transient int mCommentCount;
    private transient int mCopyCount;

    private int mPageView;
    private List<Author> mRecentLikes;
    private String mUrl;

    private String mTitle;
    private String mPdfUrl;

    /**
     * A null request is accepted: every field ends up null, false or 0, and the author gets a null
     * id, user id and avatar. The author id comes from the owner member, which may itself be null
     * even when the request is not.
     */
    public TripSocialCell(TripRequest tripRequest) {
        mTripRequest = tripRequest;

        boolean nil = tripRequest == null;
        mId = nil ? null : tripRequest.objectId();
        status = nil ? null : mTripRequest.publicStatus();
        Member owner = nil ? null : mTripRequest.owner();
        mAuthor = new Author()
                .setId(owner == null ? null : owner.getObjectId())
                .setUserId(nil ? null : mTripRequest.userId())
                .setAvatar(nil ? null : mTripRequest.avatar());

        bindRequest(tripRequest);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read.
     */
    public TripSocialCell(Parcel in) {
        mId = in.readString();
        status = in.readString();
        isLike = in.readByte() != 0;
        mPageView = in.readInt();
        mUrl = in.readString();
        mTitle = in.readString();
        mPdfUrl = in.readString();
        mAuthor = in.readParcelable(Author.class.getClassLoader());
        mRecentLikes = in.createTypedArrayList(Author.CREATOR);
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public SocialEvent setTitle(String title) {
        return this;
    }

    @Override
    public String idAsString() {
        return mId;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    public List recentLikes() {
        return mRecentLikes;
    }

    @Override
    public void goToProduct(Activity activity) {
        ResourceStringBinder.goToProduct(this, activity);
    }

    @Override
    public void goToPublicTrip(Activity activity, TripRequest request) {
        ResourceStringBinder.goToPublicTrip(this, activity, request);
    }

    @Override
    public void goToPublicJournal(Activity activity, String id, int pos) {
        ResourceStringBinder.goToPublicJournal(this, activity, id, pos);
    }

    @Override
    public Object memberIconAdd(List list) {
        ResourceStringBinder.memberIconAdd(this, list);
        return this;
    }

    @Override
    public boolean isLike() {
        return isLike;
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public boolean isOwner() {
        return ResourceStringBinder.isOwner(this);
    }

    @Override
    public int commentCount() {
        return mCommentCount;
    }

    @Override
    public int pageView() {
        return mPageView;
    }

    @Override
    public int likeCounts() {
        return mLikeCount;
    }

    @Override
    public int copyCounts() {
        return mCopyCount;
    }

    @Override
    public FollowBtn.FollowEvent setFollow(boolean follow) {
        return this;
    }

    @Override
    public DiscoverLayoutCellRequest.Relation relation() {
        return null;
    }

    @Override
    public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
        return this;
    }

    /**
     * Updates nothing when no request is held. Otherwise it sets the cached flag and keeps the
     * instance that the request's setLike returns, so later reads go to that instance.
     */
    @Override
    public SocialEvent setLike(boolean isLike) {
        if (mTripRequest != null) {
            this.isLike = isLike;
            mTripRequest = mTripRequest.setLike(isLike);
        }
        return this;
    }

    /**
     * Same rule as setLike: with no held request the count stays unchanged; otherwise the cached
     * count and the request are updated together.
     */
    @Override
    public SocialEvent setLikeCounts(int likeCounts) {
        if (mTripRequest != null) {
            mLikeCount = likeCounts;
            mTripRequest = mTripRequest.setLikeCount(likeCounts);
        }
        return this;
    }

    @Override
    public Author author() {
        return mAuthor;
    }

    /**
     * Falls back to 2 when status does not parse, which includes a null status, because parseInt
     * throws NumberFormatException in both cases; for example "1" gives 1 and "x" gives 2.
     */
    @Override
    public int publicStatus() {
        int result = 2;
        try {
            result = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public SocialEvent setPublicStatus(int status) {
        // Stored as text, so 3 becomes "3" and publicStatus reads it back as 3.
        this.status = String.valueOf(status);
        return this;
    }

    @Override
    public SocialEvent setPageView(int pageView) {
        mPageView = pageView;
        return this;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public DiscoverSuggestionsResult.Extra action() {
        return null;
    }

    @Override
    public DiscoverSuggestionsResult.Extra extras() {
        return null;
    }

    /**
     * A null request resets the like flag and counts to false and 0 and the texts to null. The
     * author's user id is replaced only when the request has a non-empty one, so an empty value
     * keeps the id set earlier by the constructor.
     */
    public void bindRequest(TripRequest tripRequest) {
        boolean nil = tripRequest == null;

        isLike = !nil && tripRequest.isLike();
        mLikeCount = nil ? 0 : tripRequest.likeCount();
        mPageView = nil ? 0 : tripRequest.pageView();
        mRecentLikes = nil ? null : tripRequest.recentLikes();
        mCommentCount = nil ? 0 : tripRequest.commentCount();
        mCopyCount = nil ? 0 : tripRequest.copyCount();

        final String userId = nil ? null : tripRequest.userId();

        if (!TextUtils.isEmpty(userId)) {
            mAuthor.setUserId(userId);
        }

        mUrl = nil ? null : tripRequest.url();

        mTitle = nil ? null : tripRequest.tripName();
        mPdfUrl = nil ? null : tripRequest.pdfUrl();
    }

    public static final Creator<TripSocialCell> CREATOR = new Creator<TripSocialCell>() {
        @Override
        public TripSocialCell createFromParcel(Parcel in) {
            return new TripSocialCell(in);
        }

        @Override
        public TripSocialCell[] newArray(int size) {
            return new TripSocialCell[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's read order. The like, comment and copy counts and the held
     * request are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(status);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeInt(mPageView);
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mPdfUrl);
        dest.writeParcelable(mAuthor, flags);
        dest.writeTypedList(mRecentLikes);
    }
}
