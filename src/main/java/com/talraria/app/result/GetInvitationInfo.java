/*
 * Holds the details of a trip invitation, read from JSON by Gson and passed between Android
 * components as a Parcelable. Gson fills the fields by the keys in @SerializedName, and the
 * getters expose them. Two setters return this so their calls can be chained. writeToParcel and
 * the Parcel constructor form a matched pair, so the constructor must read the fields in exactly
 * the order they were written. The nested Inviter keeps the same pairing for its three strings,
 * and each CREATOR is what Android uses to rebuild its type from a Parcel.
 */
package com.talraria.app.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;

public class GetInvitationInfo extends Result implements Parcelable
{
    GetInvitationInfo results;
    @Expose
    @SerializedName("invitationId")
    String invitationId;
    @Expose
    @SerializedName("tripName")
    String tripName;
    @Expose
    @SerializedName("startDate")
    String startDate;
    @Expose
    @SerializedName("dayCount")
    String dayCount;
    @Expose
    @SerializedName("cover")
    Photo cover;
    @Expose
    @SerializedName("nickname")
    String nickname;
    @Expose
    @SerializedName("inviter")
    Inviter inviter;

    public GetInvitationInfo()
    {
    }

    public Photo cover()
    {
        return cover;
    }

    public String dayCount()
    {
        return dayCount;
    }

    public String invitationId()
    {
        return invitationId;
    }

    public Inviter inviter()
    {
        return inviter;
    }

    public String nickname()
    {
        return nickname;
    }

    public GetInvitationInfo results()
    {
        return results;
    }

    /**
     * Returns this so the call can be chained with setResults.
     */
    public GetInvitationInfo setInvitationId(String invitationId)
    {
        this.invitationId = invitationId;
        return this;
    }

    public GetInvitationInfo setResults(GetInvitationInfo results)
    {
        this.results = results;
        return this;
    }

    public String startDate()
    {
        return startDate;
    }

    public String tripName()
    {
        return tripName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order here fixes the Parcel layout; writeParcelable also records the class, so a null
        // results, cover or inviter is written and later read back as null.
        dest.writeParcelable(this.results, flags);
        dest.writeString(this.invitationId);
        dest.writeString(this.tripName);
        dest.writeString(this.startDate);
        dest.writeString(this.dayCount);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.inviter, flags);
    }

    public GetInvitationInfo(Parcel in)
    {
        // Reads in the same order writeToParcel wrote; swapping two string reads would silently
        // put values in the wrong fields, and a misplaced Parcelable read would fail.
        this.results = in.readParcelable(GetInvitationInfo.class.getClassLoader());
        this.invitationId = in.readString();
        this.tripName = in.readString();
        this.startDate = in.readString();
        this.dayCount = in.readString();
        this.nickname = in.readString();
        this.cover = in.readParcelable(Photo.class.getClassLoader());
        this.inviter = in.readParcelable(Inviter.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        // Zero means no special content flags are reported for this Parcel.
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparceling a GetInvitationInfo.
     */
    public static final Parcelable.Creator<GetInvitationInfo> CREATOR = new Parcelable.Creator<GetInvitationInfo>()
    {
        @Override
        public final GetInvitationInfo createFromParcel(Parcel source)
        {
            return new GetInvitationInfo(source);
        }

        @Override
        public final GetInvitationInfo[] newArray(int size)
        {
            return new GetInvitationInfo[size];
        }
    };

    public static class Inviter implements Parcelable
    {
        @SerializedName("userid")
        String userid;
        @SerializedName("avatar")
        String avatar;
        @SerializedName("nickname")
        String nickname;

        public String avatar()
        {
            return avatar;
        }

        public String nickname()
        {
            return nickname;
        }

        public String userid()
        {
            return userid;
        }

        /**
         * Reads userid, avatar and nickname in the order writeToParcel below writes them.
         */
        public Inviter(Parcel parcel)
        {
            userid = parcel.readString();
            avatar = parcel.readString();
            nickname = parcel.readString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.userid);
            dest.writeString(this.avatar);
            dest.writeString(this.nickname);
        }

        public static final Parcelable.Creator<Inviter> CREATOR = new Parcelable.Creator<Inviter>()
        {
            @Override
            public final Inviter createFromParcel(Parcel source)
            {
                return new Inviter(source);
            }

            @Override
            public final Inviter[] newArray(int size)
            {
                return new Inviter[size];
            }
        };
    }
}
