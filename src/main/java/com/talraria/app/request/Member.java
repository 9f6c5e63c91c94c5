/*
 * Models a member profile that arrives as JSON through Gson, moves between Android components as a
 * Parcelable, and keeps some of its fields as a database row. The @Column fields, keyed by _id,
 * belong to the Member table, while the @Ignore fields live only in memory and in parcels. A query
 * response nests members: the outer object's results holds the session fields, and that object's
 * own results holds the profile, which onSaveToDatabase merges and stores. Setters return this so
 * calls can chain, and putProfile sends profile changes through RequestApi when a member is signed
 * in.
 */
package com.talraria.app.request;

import database.Column;
import database.Ignore;
import database.Table;
import database.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.FBLogInActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.cloud.GetInterestsRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.request.cloud.PutUserInfoRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.cipher.db.SugarRecord;

import java.util.List;

@Table(name = "Member")
public class Member extends Result implements Parcelable, SaveToDatabaseService, Const {

    @Ignore private boolean canDeleteAccount;
    @Ignore private boolean is_guest;
    @Ignore private boolean is_me;
    @Ignore private boolean isMerchant;
    @Ignore private boolean isRegister;
    @Ignore private boolean modified_status;
    @Ignore private boolean userid_modified;
    @Ignore private boolean noindex;
    @Ignore private int collectionCount;
    @Ignore private int followerCount;
    @Ignore private int followingCount;
    @Ignore private int journalCount;
    @Ignore private int likedCount;
    @Ignore private int orderCount;
    @Ignore private int referralCount;
    @Ignore private int sharedCollectionsFoldersCount;
    @Ignore private int sharedTripCount;
    @Ignore private int tripCount;
    @Ignore private int funPoint;
    @Ignore private int poibankId;
    /**
     * Holds another Member. In a query response it carries the payload, and one level further down
     * it carries the profile row (see onSaveToDatabase). member() returns it.
     */
    @Ignore private Member results;
    /**
     * Holds a list response. The list constructor sets it, and it is carried through parcels.
     */
    @Ignore private List<Member> members;
    @Ignore @LoginType private String loginType;
    @Ignore private String description;
    @Ignore private String serverHeaders;
    @Ignore private String referralUrl;
    @Ignore private String referralCode;
    @Ignore private Data poi;
    @Ignore private int birth_year;
    @Ignore private int[] interests;
    /** The interests a member can pick, kept with the signed-in member once loaded. */
    @Ignore private List<GetInterestsRequest.Interest> allInterests;

    /**
     * Starts as NORMAL (1), so a member built with the no-arg constructor, or parsed from JSON
     * that has no type, reads as a normal account.
     */
    @Ignore @AccountType private int type = AccountType.NORMAL;

    @Ignore private List<LikeIt.IconOfAccount> owns;
    @Ignore private List<GetUserInfoRequest.BindingAccount> bindingAccounts;
    @Ignore private Photo cover;
    @Ignore private GetUserInfoRequest.PhotoBox photos;
    @Ignore private MemberContact contact;

    /**
     * The primary key, which must be non-null and unique in the table. JSON may call it either
     * "_id" or "id", and getObjectId and setObjectId expose it.
     */
    @Column(name = "objectId", notNull = true, unique = true)
    @PrimaryKey
    @SerializedName(value = "_id", alternate = "id")
    @com.google.gson.annotations.Expose
    private String _id;

    @Column(name = "nickname")
    private String nickname;

    @Column(name = "email")
    private String email;

    /**
     * Deprecated, but still stored, parceled and settable, as is lastName.
     */
    @Column(name = "firstName")
    @Deprecated
    private String firstName;

    @Column(name = "lastName")
    @Deprecated
    private String lastName;

    @Column(name = "birthday")
    private String birthday;

    /**
     * Filled from either "imageUrl" or "avatar" in JSON. iconOfAccount passes it on as the avatar.
     */
    @Column(name = "imageUrl")
    @SerializedName(value = "imageUrl", alternate = "avatar")
    @com.google.gson.annotations.Expose
    private String imageUrl;

    @Column(name = "uid")
    private String uid;

    /**
     * Read through userId(), which turns a null or empty value into "".
     */
    @Column(name = "userId")
    private String userid;

    @Column(name = "gender")
    private String gender;

    /**
     * token and validDate form the session pair that onSaveToDatabase copies onto the stored
     * member. validDate is read from the JSON key "expiredAt".
     */
    @Column(name = "token")
    private String token;

    @Column(name = "validDate")
    @SerializedName("expiredAt")
    private String validDate;

    /**
     * Rebuilds a member through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator() {
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Deletes every stored Member row and returns the int that SugarRecord.deleteAll reports.
     */
    public static final int drop() {
        return SugarRecord.deleteAll(Member.class);
    }

    /**
     * AccountType and LoginType only hold the allowed constants; marking a field or return value
     * with them adds no check in this code.
     */
    public @interface AccountType{
        int NORMAL = 1, VENDOR = 2, BUSINESS = 3, GROUP = 4;
    }

    /**
     * The values are strings compared with equals. loginEntryPoint maps every one of them except
     * NONE to a LoginEntryPoint.
     */
    public @interface LoginType {
        String NONE = "-1", FB = "0", GOOGLE = "1", YAHOO = "4", TWITTER = "6";
    }

    public Member() {
        super();
    }

    /**
     * Wraps a list of members as a list result; every other field keeps its default, including
     * type NORMAL.
     */
    public Member(List<Member> members) {
        this.members = members;
    }

    public List<GetUserInfoRequest.BindingAccount> bindingAccounts() {
        return bindingAccounts;
    }

    public boolean canDeleteAccount() {
        return canDeleteAccount;
    }

    /**
     * Keeps the current loginType when type is null, empty or NONE, so an absent value cannot wipe
     * out a known one. For example, "1" is stored while "-1" is ignored.
     */
    public Member checkIfUpdateLoginType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (!LoginType.NONE.equals(type)) {
                this.setLoginType(type);
            }
        }

        return this;
    }

    public int collectionCount() {
        return collectionCount;
    }

    public MemberContact contact() {
        return contact;
    }

    public Photo cover() {
        return cover;
    }

    public String description() {
        return description;
    }

    public int followerCount() {
        return followerCount;
    }

    public int followingCount() {
        return followingCount;
    }

    public int funPoint() {
        return funPoint;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    @LoginType
    public String getLoginType() {
        return loginType;
    }

    public List<Member> getMembers() {
        return members;
    }

    public String getObjectId() {
        return _id;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * Builds a new IconOfAccount on each call from the id, nickname, avatar URL, account type and
     * userId. Because userId() never returns null, the icon gets "" when no user id is set.
     */
    public LikeIt.IconOfAccount iconOfAccount() {
        return new LikeIt.IconOfAccount().setId(getObjectId())
                .setNickname(nickName())
                .setAvatar(imageUrl())
                .setType(type)
                .setUserId(userId());
    }

    public String imageUrl() {
        return imageUrl;
    }

    public boolean isGuest() {
        return is_guest;
    }

    public boolean isMe() {
        return is_me;
    }

    public boolean isMerchant() {
        return isMerchant;
    }

    public boolean isModifiedStatus() {
        return modified_status;
    }

    public boolean isNoIndex() {
        return noindex;
    }

    public boolean isRegistered() {
        return isRegister;
    }

    /**
     * Compares the author's userId with this member's userid through isSelf(String). A null author
     * gives false.
     */
    @Deprecated
    public boolean isSelf(Author author) {
        return null != author && isSelf(author.userId());
    }

    /**
     * Matches against the object id rather than userid. A null or empty memberId gives false
     * before equals runs.
     */
    public boolean isSelfMemberId(String memberId) {
        return !TextUtils.isEmpty(memberId) && memberId.equals(getObjectId());
    }

    public boolean isUseridModified() {
        return userid_modified;
    }

    public int journalCount() {
        return journalCount;
    }

    public int likedCount() {
        return likedCount;
    }

    /**
     * Starts from None and changes only when loginType is one of the four known strings. A null,
     * empty or NONE value, or any other string such as "2", leaves None.
     */
    public FBLogInActivity.LoginEntryPoint loginEntryPoint() {
        FBLogInActivity.LoginEntryPoint type = FBLogInActivity.LoginEntryPoint.None;

        String loginType = getLoginType();

        if (!TextUtils.isEmpty(loginType)) {
            switch (loginType) {
                case LoginType.FB:
                    type = FBLogInActivity.LoginEntryPoint.Facebook;
                    break;
                case LoginType.GOOGLE:
                    type = FBLogInActivity.LoginEntryPoint.Google;
                    break;
                case LoginType.YAHOO:
                    type = FBLogInActivity.LoginEntryPoint.Yahoo;
                    break;
                case LoginType.TWITTER:
                    type = FBLogInActivity.LoginEntryPoint.X;
                    break;
            }
        }

        return type;
    }

    /**
     * Returns the nested results member. After a QueryMember save this is the stored profile
     * rather than the raw payload.
     */
    public Member member() {
        return results;
    }

    public String nickName() {
        return nickname;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T result, ReqCode reqCode) {
        // Only QueryMember is handled. Every other request code leaves this object and the
        // database unchanged, and neither method nor result is read.
        switch (reqCode) {
            case QueryMember:
                // Carry the session fields of the response over to the nested member before saving it.
                Member saving = isOK() ? results : null;
                // The profile sits two levels down: this response's results carries token,
                // validDate and isRegister, and that object's results is the profile to keep. A
                // failed response, or a null at either level, skips the save.
                Member fromDB = null != saving ? saving.results : null;

                if (null != saving && null != fromDB) {
                    fromDB.validDate = saving.validDate;
                    fromDB.token = saving.token;
                    fromDB.isRegister = saving.isRegister;

                    fromDB.SAVE(true);

                    // Replacing results lets member() give callers the merged, saved profile
                    // instead of the outer wrapper.
                    results = fromDB;
                }
        }
    }

    public int orderCount() {
        return orderCount;
    }

    public List<LikeIt.IconOfAccount> owns() {
        return owns;
    }

    public GetUserInfoRequest.PhotoBox photos() {
        return photos;
    }

    public Data poi() {
        return poi;
    }

    public int poiBankId() {
        return poibankId;
    }

    public String referralCode() {
        return referralCode;
    }

    public int referralCount() {
        return referralCount;
    }

    public String referralUrl() {
        return referralUrl;
    }

    public String serverHeaders() {
        return serverHeaders;
    }

    public Member setBindingAccounts(List<GetUserInfoRequest.BindingAccount> bindingAccounts) {
        this.bindingAccounts = bindingAccounts;
        return this;
    }

    public Member setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public Member setCanDeleteAccount(boolean canDeleteAccount) {
        this.canDeleteAccount = canDeleteAccount;
        return this;
    }

    public Member setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
        return this;
    }

    public Member setContact(MemberContact contact) {
        this.contact = contact;
        return this;
    }

    public Member setCover(Photo cover) {
        this.cover = cover;
        return this;
    }

    public Member setDescription(String description) {
        this.description = description;
        return this;
    }

    public Member setEmail(String email) {
        this.email = email;
        return this;
    }

    public Member setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public Member setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
        return this;
    }

    public Member setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
        return this;
    }

    public Member setFunPoint(int funPoint) {
        this.funPoint = funPoint;
        return this;
    }

    public Member setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public Member setGuest(boolean guest) {
        is_guest = guest;
        return this;
    }

    public Member setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Member setJournalCount(int journalCount) {
        this.journalCount = journalCount;
        return this;
    }

    public Member setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public Member setLikedCount(int likedCount) {
        this.likedCount = likedCount;
        return this;
    }

    public Member setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public Member setMe(boolean me) {
        is_me = me;
        return this;
    }

    public Member setMerchant(boolean merchant) {
        isMerchant = merchant;
        return this;
    }

    public Member setModifiedStatus(boolean modified_status) {
        this.modified_status = modified_status;
        return this;
    }

    public Member setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Member setNoIndex(boolean noindex) {
        this.noindex = noindex;
        return this;
    }

    public Member setObjectId(String objectId) {
        this._id = objectId;
        return this;
    }

    public Member setOrderCount(int orderCount) {
        this.orderCount = orderCount;
        return this;
    }

    public Member setOwns(List<LikeIt.IconOfAccount> owns) {
        this.owns = owns;
        return this;
    }

    public Member setPhotos(GetUserInfoRequest.PhotoBox photos) {
        this.photos = photos;
        return this;
    }

    public Member setPoi(Data poi) {
        this.poi = poi;
        return this;
    }

    public Member setPoiBankId(int poiBankId) {
        this.poibankId = poiBankId;
        return this;
    }

    public Member setReferralCode(String referralCode) {
        this.referralCode = referralCode;
        return this;
    }

    public Member setReferralCount(int referralCount) {
        this.referralCount = referralCount;
        return this;
    }

    public Member setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
        return this;
    }

    public Member setRegister(boolean register) {
        isRegister = register;
        return this;
    }

    public Member setSharedTripCount(int sharedTripCount) {
        this.sharedTripCount = sharedTripCount;
        return this;
    }

    public Member setToken(String token) {
        this.token = token;
        return this;
    }

    public Member setTripCount(int tripCount) {
        this.tripCount = tripCount;
        return this;
    }

    public Member setType(@AccountType int type) {
        this.type = type;
        return this;
    }

    public Member setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public Member setUserId(String userid) {
        this.userid = userid;
        return this;
    }

    public Member setUserUdModified(boolean userid_modified) {
        this.userid_modified = userid_modified;
        return this;
    }

    public Member setValidDate(String validDate) {
        this.validDate = validDate;
        return this;
    }

    public int sharedCollectionsFoldersCount() {
        return sharedCollectionsFoldersCount;
    }

    public int sharedTripCount() {
        return sharedTripCount;
    }

    public int tripCount() {
        return tripCount;
    }

    public @AccountType int type() {
        return type;
    }

    /**
     * Never returns null; a null or empty userid reads as "".
     */
    public String userId() {
        return TextUtils.isEmpty(userid) ? "" : userid;
    }

    /**
     * An unset userid never matches, even against an empty memberId. Otherwise the match is exact
     * and case-sensitive.
     */
    public boolean isSelf(String memberId) {
        return !TextUtils.isEmpty(userId()) && userId().equals(memberId);
    }

    public int yearOfBirth() {
        return birth_year;
    }

    public Member setYearOfBirth(int yearOfBirth) {
        this.birth_year = yearOfBirth;
        return this;
    }

    /** The ids of the interests this member picked; null when the profile did not say. */
    public int[] interests() {
        return interests;
    }

    public Member setInterests(int[] interests) {
        this.interests = interests;
        return this;
    }

    public List<GetInterestsRequest.Interest> allInterests() {
        return allInterests;
    }

    /** Called back with the server's answer to a profile change and the form that was sent. */
    public interface PutProfileCallback {
        void onPutProfile(Result result, PutUserInfoRequest request);
    }

    /**
     * Sends the given fields of the signed-in member's profile (sent under "data"); false, and no
     * request, without a signed-in member.
     */
    public boolean putProfile(Context context, PutUserInfoRequest request, PutProfileCallback callback) {
        // The only gate is that AccountUtil holds a signed-in member; none of this object's own
        // fields are read.
        if (com.talraria.app.util.AccountUtil.getInstance().getMember() == null) return false;
        // The form is wrapped in a new PutUserInfoRequest before sending, and the answer is parsed
        // as PutUserInfoResult. The lambda passes the result along with the caller's original
        // request, and with a null callback the result is dropped.
        RequestApi api = new RequestApi<>(context, PutUserInfoRequest.API, new PutUserInfoRequest(request), PutUserInfoRequest.PutUserInfoResult.class,
                (ctx, reqCode, result) -> { if (callback != null) callback.onPutProfile(result, request); });
        // The method is set before loadForReqCode runs, so PUT is in place for
        // ReqCode.ME_USER_PROFILE.
        api.setMethod(HttpRequest.Method.PUT);
        api.loadForReqCode(ReqCode.ME_USER_PROFILE);
        return true;
    }

    /**
     * Reads in the same order that writeToParcel writes. A field added to one method must be added
     * at the same position in the other, or every later value is read from the wrong slot.
     */
    public Member(Parcel in) {
        _id = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        birthday = in.readString();
        imageUrl = in.readString();
        uid = in.readString();
        gender = in.readString();
        token = in.readString();
        validDate = in.readString();
        nickname = in.readString();
        userid = in.readString();
        loginType = in.readString();
        // results is read recursively as another Member, and members as a typed list through
        // CREATOR. A null written for either comes back as null.
        results = in.readParcelable(Member.class.getClassLoader());
        // Each boolean travels as a single byte: 1 for true, 0 for false.
        isRegister = in.readByte() != 0;
        members = in.createTypedArrayList(CREATOR);
        followerCount = in.readInt();
        followingCount = in.readInt();
        referralCount = in.readInt();
        tripCount = in.readInt();
        likedCount = in.readInt();
        orderCount = in.readInt();
        sharedTripCount = in.readInt();
        collectionCount = in.readInt();
        journalCount = in.readInt();
        sharedCollectionsFoldersCount = in.readInt();
        userid_modified = in.readByte() != 0;
        modified_status = in.readByte() != 0;
        is_guest = in.readByte() != 0;
        is_me = in.readByte() != 0;
        description = in.readString();
        cover = in.readParcelable(Photo.class.getClassLoader());
        photos = in.readParcelable(GetUserInfoRequest.PhotoBox.class.getClassLoader());
        poibankId = in.readInt();
        poi = in.readParcelable(Data.class.getClassLoader());
        noindex = in.readByte() != 0;
        type = in.readInt();
        owns = in.createTypedArrayList(LikeIt.IconOfAccount.CREATOR);
        isMerchant = in.readByte() != 0;
        contact = in.readParcelable(MemberContact.class.getClassLoader());
        referralUrl = in.readString();
        referralCode = in.readString();
        canDeleteAccount = in.readByte() != 0;
        funPoint = in.readInt();
        birth_year = in.readInt();
        // A null interests array is written as a null marker and read back as null, which keeps
        // the "did not say" state the getter describes.
        interests = in.createIntArray();
        allInterests = in.createTypedArrayList(GetInterestsRequest.Interest.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(birthday);
        dest.writeString(imageUrl);
        dest.writeString(uid);
        dest.writeString(gender);
        dest.writeString(token);
        dest.writeString(validDate);
        dest.writeString(nickname);
        dest.writeString(userid);
        dest.writeString(loginType);
        dest.writeParcelable(results, flags);
        dest.writeByte((byte) (isRegister ? 1 : 0));
        dest.writeTypedList(members);
        dest.writeInt(followerCount);
        dest.writeInt(followingCount);
        dest.writeInt(referralCount);
        dest.writeInt(tripCount);
        dest.writeInt(likedCount);
        dest.writeInt(orderCount);
        dest.writeInt(sharedTripCount);
        dest.writeInt(collectionCount);
        dest.writeInt(journalCount);
        dest.writeInt(sharedCollectionsFoldersCount);
        dest.writeByte((byte) (userid_modified ? 1 : 0));
        dest.writeByte((byte) (modified_status ? 1 : 0));
        dest.writeByte((byte) (is_guest ? 1 : 0));
        dest.writeByte((byte) (is_me ? 1 : 0));
        dest.writeString(description);
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(photos, flags);
        dest.writeInt(poibankId);
        dest.writeParcelable(poi, flags);
        dest.writeByte((byte) (noindex ? 1 : 0));
        dest.writeInt(type);
        dest.writeTypedList(owns);
        dest.writeByte((byte) (isMerchant ? 1 : 0));
        dest.writeParcelable(contact, flags);
        dest.writeString(referralUrl);
        dest.writeString(referralCode);
        dest.writeByte((byte) (canDeleteAccount ? 1 : 0));
        dest.writeInt(funPoint);
        dest.writeInt(birth_year);
        dest.writeIntArray(interests);
        // allInterests comes last. A list written as null is read back as null by
        // createTypedArrayList.
        dest.writeTypedList(allInterests);
    }
}
