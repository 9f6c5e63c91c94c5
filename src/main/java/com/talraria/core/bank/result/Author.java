/*
 * Describes a user shown as an author: ids, avatar, nickname, an optional friend object id and a
 * type. Display settings (outline, icon background, default icon) ride along. An instance comes
 * from Gson, from a Member, or from a Parcel, and the fluent setters return this so calls can be
 * chained. Equality and hashing look only at id and userid, so two instances with the same ids
 * match whatever their avatars or names.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.R;
import com.talraria.app.request.Member;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.util.Util;

import java.util.Objects;

public class Author implements Parcelable
{
    @Expose @SerializedName("id") String id;
    @Expose @SerializedName("userid") String userid;
    @Expose @SerializedName("avatar") String avatar;
    @Expose @SerializedName("nickname") String nickname;
    @Expose @SerializedName("parseFriendObjectId") String parseFriendObjectId;
    @Expose @SerializedName("type") int type;

    /**
     * Not parceled, so an instance rebuilt from a Parcel falls back to the default drawable.
     * parseFriendAvatar returns it when there is no friend object id.
     */
    private transient int mDefaultIcon = R.drawable.ic_avatar_default;
    /**
     * Starts true for every constructor. The Parcel constructor then overwrites it with the stored
     * byte.
     */
    private boolean mHasOutline = true;
    private int mIconBg;

    public Author() {
    }

    public Author(String userid, String avatar, String nickname) {
        this.userid = userid;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public Author(Member member) {
        // member must not be null. When the member's image URL is empty, the avatar URL is derived
        // from the member's object id instead.
        this(member.userId(),
                TextUtils.isEmpty(member.imageUrl()) ? SharedTripRequest.imageUrl(member.getObjectId()) : member.imageUrl(),
                Util.getMemberName(member)
        );
    }

    public Author(Member member, String nickname) {
        this(member);
        // Overrides the name computed from the member. A null here still reads back as "" through
        // nickname().
        this.nickname = nickname;
    }

    public String avatar() {
        return avatar;
    }

    public int iconBg() {
        return mIconBg;
    }

    public boolean hasOutline() {
        return mHasOutline;
    }

    public String userId() {
        return userid;
    }

    public String id() {
        return id;
    }

    public String nickname() {
        // Null and empty both come back as "".
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public Object parseFriendAvatar() {
        // Returns either an Integer drawable id or a URL String, so callers must handle both
        // types. An empty friend id gives the drawable; a non-empty one gives the URL built from
        // it.
        return TextUtils.isEmpty(parseFriendObjectId()) ? mDefaultIcon : SharedTripRequest.imageUrl(parseFriendObjectId());
    }

    public int type() {
        return type;
    }

    public String parseFriendObjectId() {
        return parseFriendObjectId;
    }

    public Author setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public Author setIconBg(int iconBg) {
        this.mIconBg = iconBg;
        return this;
    }

    public Author setHasOutline(boolean hasOutline) {
        this.mHasOutline = hasOutline;
        return this;
    }

    public Author setUserId(String userId) {
        this.userid = userId;
        return this;
    }

    public Author setId(String id) {
        this.id = id;
        return this;
    }

    public Author setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Author setParseFriendObjectId(String parseFriendObjectId) {
        this.parseFriendObjectId = parseFriendObjectId;
        return this;
    }

    public Author setDefaultIcon(int icon) {
        mDefaultIcon = icon;
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Author author = (Author) o;
        // Only id and userid are compared. Two authors with both ids null are equal.
        return Objects.equals(id, author.id) && Objects.equals(userid, author.userid);
    }

    @Override
    public int hashCode()
    { return Objects.hash(id, userid); }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(parseFriendObjectId);
        dest.writeInt(type);
        // The outline flag is written as one byte and icon background last. The Parcel constructor
        // reads them back in this order.
        dest.writeByte((byte) (mHasOutline ? 1 : 0));
        dest.writeInt(mIconBg);
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel parcel) {
            return new Author(parcel);
        }

        @Override
        public Author[] newArray(int i) {
            return new Author[i];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them. mDefaultIcon is not included and keeps
     * its initial value.
     */
    public Author(Parcel parcel) {
        id = parcel.readString();
        userid = parcel.readString();
        avatar = parcel.readString();
        nickname = parcel.readString();
        parseFriendObjectId = parcel.readString();
        type = parcel.readInt();
        mHasOutline = parcel.readByte() != 0;
        mIconBg = parcel.readInt();
    }
}
