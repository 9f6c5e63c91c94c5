/*
 * Holds a user-profile response and turns it into a Member. The server payload lands in the nested
 * GetUserInfoResult, and results() copies it field by field into a new Member, changing a few
 * values on the way: the image falls back to the avatar and the expiry becomes text.
 * GetUserInfoResult and PhotoBox can also travel inside an Android Parcel, and their Parcel
 * constructors must read values in exactly the order writeToParcel writes them. BindingAccount
 * describes one linked login account and carries a transient in-memory flag that Gson does not
 * map. The outer object also stores a user id from its setter and an invitation id from its
 * constructor.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.Member;
import com.talraria.app.request.MemberContact;
import com.talraria.app.request.Path;
import com.talraria.app.request.PhotoMakeUpCallback;
import com.talraria.app.request.PhotoMakeUpUtil;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

import java.util.List;

public class GetUserInfoRequest extends Result
{
    /**
     * Endpoint constants built by appending a Path entry's NAME to one fixed base; the four differ
     * only in that Path entry.
     */
    public static final String API_GET_USER_PROFILE = "https://www.app-host.example" + Path.GET_USER_PROFILE.NAME;
    public static final String API_GET_SHARED_TRIP_INVITATION = "https://www.app-host.example" + Path.GET_SHARED_TRIP_INVITATION.NAME;
    public static final String API_GET_SHARED_COLLECTIONS_FOLDER_INVITATION = "https://www.app-host.example" + Path.GET_SHARED_COLLECTIONS_FOLDER_INVITATION.NAME;

    public static final String API_PERSONAL_GET_PROFILE = "https://www.app-host.example" + Path.PERSONAL_GET_PROFILE.NAME;

    /**
     * Response payload; when it is null, results() returns null instead of a Member.
     */
    private GetUserInfoResult results;

    private String userid;

    private String invitationId;

    /**
     * Builds a fresh Member on each call, so edits to the returned Member never reach this
     * response. Most values go through accessors, which matters for imageUrl() and expiredAt().
     * Gender comes through the static genderOf, while birth_year and interests are read straight
     * from the private fields, which Java allows because the nested class shares this outer class.
     */
    public Member results()
    {
        // Copied to a local so the null check and every read below use the same object, even if
        // the field is reassigned meanwhile.
        final GetUserInfoResult results = this.results;
        return results == null ? null :
                new Member()
                        .setObjectId(results._id())
                        .setEmail(results.email())
                        .setLoginType(results.loginType())
                        .setImageUrl(results.imageUrl())
                        .setNickname(results.nickname())
                        .setUserId(results.userId())
                        .setType(results.type())
                        .setDescription(results.description())
                        .setCover(results.cover())
                        .setPhotos(results.photos())
                        .setPoiBankId(results.poibankId())
                        .setMe(results.isMe())
                        .setGuest(results.isGuest())
                        .setPoi(results.poi())
                        .setNoIndex(results.isNoIndex())
                        .setJournalCount(results.journalCount())
                        .setTripCount(results.tripCount())
                        .setReferralCount(results.referralCount())
                        .setOwns(results.owns())
                        .setUserUdModified(results.isUserIdModified())
                        .setValidDate(results.expiredAt())
                        .setCollectionCount(results.collectionCount())
                        .setLikedCount(results.likedJournalCount())
                        .setOrderCount(results.orderCount())
                        .setFollowerCount(results.followerCount())
                        .setFollowingCount(results.followingCount())
                        .setContact(results.contact())
                        .setMerchant(results.isMerchant())
                        .setGender(GetUserInfoResult.genderOf(results))
                        .setYearOfBirth(results.birth_year)
                        .setInterests(results.interests)
                        .setReferralUrl(results.referralUrl())
                        .setReferralCode(results.referralCode())
                        .setCanDeleteAccount(results.canDeleteAccount())
                        .setFunPoint(results.funPoint())
                        .setBindingAccounts(results.bindAccounts())
                ;
    }

    /**
     * Chained setter that stores the id and returns this request so calls can be strung together.
     */
    public GetUserInfoRequest setUserId(String userId) {
        this.userid = userId;
        return this;
    }

    /**
     * Leaves both userid and invitationId null.
     */
    public GetUserInfoRequest(){
    }

    /**
     * Stores only the invitation id; userid stays null until setUserId is called.
     */
    public GetUserInfoRequest(String invitationId) {
        this. invitationId = invitationId;
    }

    /**
     * Profile payload as received, plus its Parcel round trip. Most accessors return fields
     * unchanged; imageUrl() and expiredAt() are the ones that transform.
     */
    public static class GetUserInfoResult extends Result implements Parcelable {

        private String _id;

        private String email;

        private String imageUrl;

        private String avatar;

        private String nickname;

        private List<BindingAccount> bindAccounts;

        private String loginType;

        private String userid;

        private String gender;
        /**
         * Read directly by results(), since neither this field nor interests has an accessor.
         */
        private int birth_year;
        private int[] interests;

        @Member.AccountType
        private int type;
        private String description;
        private Photo cover;
        PhotoBox photos;
        private int poibankId;
        private boolean is_me;
        private boolean is_guest;
        private Data poi;
        private int likedJournalCount;
        private int orderCount;
        private int collectionCount;
        private int journalCount;
        private int tripCount;
        private int followerCount;
        private int followingCount;
        private int funPoint;
        private int referralCount;
        private String referralCode;
        private boolean canDeleteAccount;
        private String referralUrl;
        private boolean noindex;

        private boolean userid_modified;

        private String mobile;

        private String token;
        /**
         * Raw numeric expiry; expiredAt() exposes it as text and setExpiredAt replaces it.
         */
        private long expiredAt;

        private List<LikeIt.IconOfAccount> owns;

        private boolean isMerchant;
        private MemberContact contact;

        /**
         * Static accessor used by results() for gender; returns the raw string, which may be null.
         */
        public static String genderOf(GetUserInfoResult results) {
            return results.gender;
        }

        /**
         * Reads values in the same order writeToParcel writes them. Any field added, removed or
         * moved in one method must be changed in the other, or every later value is read from the
         * wrong position. Each boolean comes back from a single byte, where any nonzero value
         * means true.
         */
        public GetUserInfoResult(Parcel in) {
            _id = in.readString();
            email = in.readString();
            imageUrl = in.readString();
            avatar = in.readString();
            nickname = in.readString();
            loginType = in.readString();
            userid = in.readString();
            gender = in.readString();
            type = in.readInt();
            description = in.readString();
            // Nested parcelables are read with their own class's loader so the platform can
            // rebuild the right type.
            cover = in.readParcelable(Photo.class.getClassLoader());
            photos = in.readParcelable(PhotoBox.class.getClassLoader());
            poibankId = in.readInt();
            is_me = in.readByte() != 0;
            is_guest = in.readByte() != 0;
            poi = in.readParcelable(Data.class.getClassLoader());
            likedJournalCount = in.readInt();
            orderCount = in.readInt();
            collectionCount = in.readInt();
            journalCount = in.readInt();
            tripCount = in.readInt();
            followerCount = in.readInt();
            followingCount = in.readInt();
            funPoint = in.readInt();
            referralCount = in.readInt();
            referralCode = in.readString();
            canDeleteAccount = in.readByte() != 0;
            referralUrl = in.readString();
            noindex = in.readByte() != 0;
            userid_modified = in.readByte() != 0;
            mobile = in.readString();
            token = in.readString();
            expiredAt = in.readLong();
            // Built with the IconOfAccount CREATOR, which pairs with writeTypedList on the write
            // side.
            owns = in.createTypedArrayList(LikeIt.IconOfAccount.CREATOR);
            isMerchant = in.readByte() != 0;
            contact = in.readParcelable(MemberContact.class.getClassLoader());
        }

        /**
         * Lets the platform rebuild instances from a Parcel and allocate typed arrays of them.
         */
        public static final Creator<GetUserInfoResult> CREATOR = new Creator<GetUserInfoResult>() {
            @Override
            public GetUserInfoResult createFromParcel(Parcel in) {
                return new GetUserInfoResult(in);
            }

            @Override
            public GetUserInfoResult[] newArray(int size) {
                return new GetUserInfoResult[size];
            }
        };

        public String _id() {
            return _id;
        }

        public String email() {
            return email;
        }

        /**
         * Falls back to avatar when imageUrl is null or empty. For example, an imageUrl of "" with
         * avatar "a.png" returns "a.png"; if both are empty, the avatar value is returned as it
         * is.
         */
        public String imageUrl() {
            return TextUtils.isEmpty(imageUrl) ? avatar : imageUrl;
        }

        public String nickname() {
            return nickname;
        }

        public String loginType() {
            return loginType;
        }

        public List<BindingAccount> bindAccounts() {
            return bindAccounts;
        }

        public String userId() {
            return userid;
        }

        @Member.AccountType
        public int type() {
            return type;
        }

        public String description() {
            return description;
        }

        public Photo cover() {
            return cover;
        }

        public PhotoBox photos() {
            return photos;
        }

        public int poibankId() {
            return poibankId;
        }

        public boolean isMe() {
            return is_me;
        }

        public boolean isGuest() {
            return is_guest;
        }

        public Data poi() {
            return poi;
        }

        public boolean isNoIndex() {
            return noindex;
        }

        public int likedJournalCount() {
            return likedJournalCount;
        }

        public int journalCount() {
            return journalCount;
        }

        public int tripCount() {
            return tripCount;
        }

        public int referralCount() {
            return referralCount;
        }

        public List<LikeIt.IconOfAccount> owns() {
            return owns;
        }

        public boolean isUserIdModified() {
            return userid_modified;
        }

        /**
         * Returns the number as text, so an unset expiry gives "0" rather than null; for example,
         * 42 becomes "42".
         */
        public String expiredAt() {
            return String.valueOf(expiredAt);
        }

        /**
         * Chained setters that change only this object and return it for chaining.
         */
        public GetUserInfoResult setExpiredAt(long expiredAt) {
            this.expiredAt = expiredAt;
            return this;
        }

        public GetUserInfoResult setToken(String token) {
            this.token = token;
            return this;
        }

        public String token() {
            return token;
        }

        public String mobile() {
            return mobile;
        }
        public int collectionCount() {
            return collectionCount;
        }
        public int orderCount() {
            return orderCount;
        }
        public int followerCount() {
            return followerCount;
        }
        public int followingCount() {
            return followingCount;
        }
        public int funPoint() {return funPoint;}
        public boolean isMerchant() { return isMerchant; }
        public MemberContact contact() { return contact; }
        public String referralUrl() { return referralUrl; }
        public String referralCode() { return referralCode; }
        public boolean canDeleteAccount() {
            return canDeleteAccount;
        }

        /**
         * Zero: no special contents, such as file descriptors, are flagged.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order defines the Parcel layout that the Parcel constructor reads back.
         * Strings come first, then type, the nested parcelables and counters, booleans as one byte
         * each (1 or 0), the expiry as a long, the owns list, the merchant flag and finally
         * contact.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(email);
            dest.writeString(imageUrl);
            dest.writeString(avatar);
            dest.writeString(nickname);
            dest.writeString(loginType);
            dest.writeString(userid);
            dest.writeString(gender);
            dest.writeInt(type);
            dest.writeString(description);
            dest.writeParcelable(cover, flags);
            dest.writeParcelable(photos, flags);
            dest.writeInt(poibankId);
            dest.writeByte((byte) (is_me ? 1 : 0));
            dest.writeByte((byte) (is_guest ? 1 : 0));
            dest.writeParcelable(poi, flags);
            dest.writeInt(likedJournalCount);
            dest.writeInt(orderCount);
            dest.writeInt(collectionCount);
            dest.writeInt(journalCount);
            dest.writeInt(tripCount);
            dest.writeInt(followerCount);
            dest.writeInt(followingCount);
            dest.writeInt(funPoint);
            dest.writeInt(referralCount);
            dest.writeString(referralCode);
            dest.writeByte((byte) (canDeleteAccount ? 1 : 0));
            dest.writeString(referralUrl);
            dest.writeByte((byte) (noindex ? 1 : 0));
            dest.writeByte((byte) (userid_modified ? 1 : 0));
            dest.writeString(mobile);
            dest.writeString(token);
            dest.writeLong(expiredAt);
            // writeTypedList pairs with createTypedArrayList in the constructor.
            dest.writeTypedList(owns);
            dest.writeByte((byte) (isMerchant ? 1 : 0));
            dest.writeParcelable(contact, flags);
        }
    }

    /**
     * One page of photos. Gson fills dataNext and data from the data_next and data keys, while
     * imageExts is set separately through setImageExts. The class also fills the
     * PhotoMakeUpCallback role, so PhotoMakeUpUtil can work on it.
     */
    public static class PhotoBox implements Parcelable, PhotoMakeUpCallback<Object> {

        @Expose
        @SerializedName("data_next")
        boolean dataNext;

        @Expose
        @SerializedName("data")
        List<Photo> data;

        /**
         * Has no Gson annotations; it is set through setImageExts and carried through the Parcel.
         */
        List<ImageExt> imageExts;

        /**
         * The read order mirrors writeToParcel: the flag byte, then the photo list, then the image
         * extras.
         */
        public PhotoBox(Parcel in) {
            dataNext = in.readByte() != 0;
            data = in.createTypedArrayList(Photo.CREATOR);
            imageExts = in.createTypedArrayList(ImageExt.CREATOR);
        }

        public static final Creator<PhotoBox> CREATOR = new Creator<PhotoBox>() {
            @Override
            public PhotoBox createFromParcel(Parcel in) {
                return new PhotoBox(in);
            }

            @Override
            public PhotoBox[] newArray(int size) {
                return new PhotoBox[size];
            }
        };

        public boolean dataNext() {
            return dataNext;
        }

        @Override
        public List<Photo> data() {
            return data;
        }

        @Override
        public List<ImageExt> imageExts() {
            return imageExts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (dataNext ? 1 : 0));
            dest.writeTypedList(data);
            dest.writeTypedList(imageExts);
        }

        public PhotoBox setImageExts(List<ImageExt> imageExts) {
            this.imageExts = imageExts;
            return this;
        }

        /**
         * Final, so subclasses cannot change it; it hands this box to
         * PhotoMakeUpUtil.prepareImageExts and returns whatever that produces.
         */
        @Override
        public final Object generated() {
            return PhotoMakeUpUtil.prepareImageExts(this);
        }
    }

    /**
     * One linked login account from the profile payload.
     */
    public static class BindingAccount {
        private boolean isAvailable;
        private String email;
        private int type;
        private String uid;
        /**
         * Transient, so Gson neither reads nor writes it. It is an in-memory flag, set through
         * setRequesting and read through isRequesting.
         */
        private transient boolean mIsRequesting;

        public String email() { return email; }

        public String uid() { return uid; }

        public boolean isAvailable() { return isAvailable; }

        /**
         * Returns the int type as text; for example, 3 becomes "3".
         */
        @Member.LoginType
        public String type() { return String.valueOf(type); }

        public boolean isRequesting() {
            return mIsRequesting;
        }

        /**
         * Returns this so the flag can be set inline.
         */
        public BindingAccount setRequesting(boolean requesting) {
            mIsRequesting = requesting;
            return this;
        }
    }
}
