/*
 * Describes an item's last editor. Gson maps the annotated fields from their JSON keys, and the
 * whole object can be written to and rebuilt from an Android Parcel. It can nest another object of
 * the same type in member, which is parcelled recursively before the other fields.
 */
package com.talraria.app.request.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class LastEditorRequest implements Parcelable {

    /**
     * Has the same type as the enclosing class, so a payload can nest editor records; it may be
     * null.
     */
    @Expose
    @SerializedName("member")
    LastEditorRequest member;

    @Expose
    @SerializedName("lastUpdatedAt")
    long lastUpdatedAt;

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("userid")
    String userid;

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("nickname")
    String nickname;
    @Expose
    @SerializedName("type")
    int type;
    @Expose
    @SerializedName("language")
    String language;

    /**
     * Reads in exactly the order writeToParcel writes. The nested member comes first, so a
     * mismatch there shifts every later value.
     */
    public LastEditorRequest(Parcel in) {
        // Uses this class's own loader to rebuild the nested instance.
        member = in.readParcelable(LastEditorRequest.class.getClassLoader());
        lastUpdatedAt = in.readLong();
        id = in.readString();
        userid = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        type = in.readInt();
        language = in.readString();
    }

    public static final Creator<LastEditorRequest> CREATOR = new Creator<LastEditorRequest>() {
        @Override
        public LastEditorRequest createFromParcel(Parcel in) {
            return new LastEditorRequest(in);
        }

        @Override
        public LastEditorRequest[] newArray(int size) {
            return new LastEditorRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested member first; writeParcelable also accepts null, which reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(member, flags);
        dest.writeLong(lastUpdatedAt);
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeInt(type);
        dest.writeString(language);
    }

    public LastEditorRequest member() {
        return member;
    }

    public long lastUpdatedAt() {
        return lastUpdatedAt;
    }

    public String id() {
        return id;
    }

    public String userid() {
        return userid;
    }

    public String avatar() {
        return avatar;
    }

    public String nickname() {
        return nickname;
    }
    /**
     * Chained setters that return this and change only the local object.
     */
    public LastEditorRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
    public int type() {
        return type;
    }

    public String language() {
        return language;
    }

    public LastEditorRequest setLastUpdatedAt(long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
        return this;
    }
}
