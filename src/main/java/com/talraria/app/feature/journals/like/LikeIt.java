/*
 * Models a paged "like" listing as Gson-deserialized JSON that can also be passed through an
 * Android Parcel. The outer object's accessors read the nested `results` object, so the expected
 * shape is a wrapper whose `results` holds `data` and `data_next`. Each entry is an IconOfAccount,
 * a SocialEvent that stores only id, type, user id, avatar and nickname. It answers most other
 * SocialEvent queries with fixed values and hands navigation and follow actions to
 * ResourceStringBinder. Its single-author list is built lazily from its fields and then cached.
 */
package com.talraria.app.feature.journals.like;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

import social.ResourceStringBinder;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

import java.util.ArrayList;
import java.util.List;

public class LikeIt extends Result implements Parcelable {
    /**
     * Nested payload that data(), dataNext() and isNoResult() read from; this object's own data
     * and dataNext fields are not consulted by those accessors.
     */
    @Expose
    @SerializedName("results")
    LikeIt results;
    @Expose
    @SerializedName("data")
    List<IconOfAccount> data;

    @Expose
    @SerializedName("data_next")
    private boolean dataNext;

    /**
     * Returns the nested list, or null when no results object was deserialized.
     */
    public List<IconOfAccount> data() {
        return (results == null) ? null : results.data;
    }

    /**
     * False when results is absent, so a missing wrapper also means no next page.
     */
    public boolean dataNext() {
        return (results != null) && results.dataNext;
    }

    /**
     * A missing results object yields false here, so only a present but empty list counts as "no
     * result".
     */
    @Override
    public boolean isNoResult() {
        return (results != null) && (Tag.list(results.data).isEmpty());
    }

    public static class IconOfAccount implements Parcelable, SocialEvent {
        @Expose
        @SerializedName(value = "id", alternate = {"memberId"})
        private String id;
        @Expose
        @SerializedName("type")
        private int type;

        @Expose
        @SerializedName("userid")
        private String userid;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("nickname")
        private String nickname;

        /**
         * Transient fields are skipped by Gson and are not written to the Parcel, so after
         * unparcelling follow is false, outline is true and the author cache is empty.
         */
        private transient boolean mIsFollow;

        /**
         * Filled once by authors() and never rebuilt.
         */
        private transient List<Author> mAuthorIcons;
        private transient boolean mHasOutline = true;

        public IconOfAccount() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side requires
         * changing the other.
         */
        public IconOfAccount(Parcel in) {
            id = in.readString();
            type = in.readInt();
            userid = in.readString();
            avatar = in.readString();
            nickname = in.readString();
        }

        @Override
        public int id() {
            // Parses the string id, so "42" gives 42 and null or "" gives 0, while a non-numeric
            // id such as "abc" throws NumberFormatException.
            return TextUtils.isEmpty(idAsString()) ? 0 : Integer.parseInt(idAsString());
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
        public String idAsString() {
            return id;
        }

        public String userId() {
            return userid;
        }

        public String nickname() {
            return nickname;
        }

        @Override
        public boolean isFollowed() {
            return mIsFollow;
        }

        @Override
        public int pageView() {
            return 0;
        }

        @Override
        public int copyCounts() {
            return -1;
        }

        @Override
        public int likeCounts() {
            return 0;
        }

        @Override
        public int publicStatus() {
            return 0;
        }

        @Override
        public boolean isLike() {
            return false;
        }

        @Override
        public int commentCount() {
            return -1;
        }

        public int buyCounts() {
            return -1;
        }

        /**
         * The SocialEvent setters below keep no state and return null, so their result cannot be
         * chained.
         */
        @Override
        public <T extends SocialEvent> T setPageView(int pageView) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setTitle(String name) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setLike(boolean like) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setLikeCounts(int likeCount) {
            return null;
        }

        @Override
        public <T extends SocialEvent> T setPublicStatus(int st) {
            return null;
        }

        /**
         * Ignores its argument and returns null; only setId(String) stores an id.
         */
        public <T> T setId(int id) {
            return null;
        }

        @Override
        @Deprecated
        public DiscoverLayoutCellRequest.Relation relation() {
            return null;
        }

        /**
         * Ignores the relation and returns this, so relation() still returns null afterwards.
         */
        @Override
        public SocialEvent setRelation(DiscoverLayoutCellRequest.Relation relation) {
            return this;
        }

        @Override
        public void goToProduct(Activity activity) {
            ResourceStringBinder.goToProduct(this, activity);
        }

        public String pdfUrl() {
            return null;
        }

        @Override
        public DiscoverSuggestionsResult.Extra extras() {
            return null;
        }

        @Override
        public DiscoverSuggestionsResult.Extra action() {
            return null;
        }

        public void followed(Activity activity) {
            ResourceStringBinder.followed(activity);
        }

        public String avatar() {
            // An empty or null avatar falls back to a URL that SharedTripRequest.imageUrl builds
            // from the id.
            return TextUtils.isEmpty(avatar) ? SharedTripRequest.imageUrl(idAsString()) : avatar;
        }

        @Override
        public void goToPublicJournal(Activity activity, String trips, int position) {
            ResourceStringBinder.goToPublicJournal(this, activity, trips, position);
        }

        @Override
        public void goToPublicTrip(Activity activity, TripRequest request) {
            ResourceStringBinder.goToPublicTrip(this, activity, request);
        }

        @Override
        public List<Author> recentLikes() {
            return null;
        }

        /**
         * Delegates the list update to ResourceStringBinder and returns this entry.
         */
        @Override
        public Object memberIconAdd(List list) {
            ResourceStringBinder.memberIconAdd(this, list);
            return this;
        }

        public String readLikeCount(Context context) {
            return ResourceStringBinder.readLikeCount(context, this);
        }

        public void goToExperiences(Activity activity, ArrayList<String> cities) {
            ResourceStringBinder.goToExperiences(activity, cities);
        }

        /**
         * Writes only the JSON-backed fields, in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(type);
            dest.writeString(userid);
            dest.writeString(avatar);
            dest.writeString(nickname);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IconOfAccount> CREATOR = new Creator<IconOfAccount>() {
            @Override
            public IconOfAccount createFromParcel(Parcel in) {
                return new IconOfAccount(in);
            }

            @Override
            public IconOfAccount[] newArray(int size) {
                return new IconOfAccount[size];
            }
        };

        @Override
        public Author author() {
            // Safe to index 0 because authors() always builds a list with exactly one Author.
            return authors().get(0);
        }

        /**
         * Builds the single Author from id, user id, resolved avatar and outline flag on first
         * call and caches it. Setters called afterwards (avatar, id, user id, outline) do not
         * change the cached Author.
         */
        public List<Author> authors() {
            if (mAuthorIcons == null) {
                mAuthorIcons = new ArrayList<>();
                mAuthorIcons.add(
                        new Author()
                                .setId(idAsString())
                                .setUserId(userId())
                                .setAvatar(avatar())
                                .setHasOutline(mHasOutline)
                );
            }
            return mAuthorIcons;
        }

        public IconOfAccount setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public IconOfAccount setId(String id) {
            this.id = id;
            return this;
        }

        public IconOfAccount setUserId(String userId) {
            this.userid = userId;
            return this;
        }

        /**
         * Must be called before the first authors() call to take effect, because the outline flag
         * is copied into the cached Author.
         */
        public IconOfAccount setHasOutline(boolean hasOutline) {
            mHasOutline = hasOutline;
            return this;
        }

        @Override
        public int type() {
            return type;
        }

        @Override
        public IconOfAccount setFollow(boolean isFollow) {
            mIsFollow = isFollow;
            return this;
        }

        @Override
        public boolean isOwner() {
            return ResourceStringBinder.isOwner(this);
        }

        public IconOfAccount setType(int type) {
            this.type = type;
            return this;
        }

        public IconOfAccount setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is dataNext byte, then results, then data; the Parcel constructor below must read
        // in the same order.
        dest.writeByte((byte) (dataNext ? 1 : 0));
        dest.writeParcelable(results, flags);
        dest.writeTypedList(data);
    }

    public LikeIt(Parcel in) {
        dataNext = in.readByte() != 0;
        // Reads the nested LikeIt written by writeParcelable; the class loader passed is the app's
        // loader shared with LikeIt.
        results = in.readParcelable(IconOfAccount.class.getClassLoader());
        data = in.createTypedArrayList(IconOfAccount.CREATOR);
    }

    public static final Creator<LikeIt> CREATOR = new Creator<LikeIt>() {
        @Override
        public LikeIt createFromParcel(Parcel in) {
            return new LikeIt(in);
        }

        @Override
        public LikeIt[] newArray(int size) {
            return new LikeIt[size];
        }
    };
}
