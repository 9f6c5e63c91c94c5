/*
 * Records who created an item and when: member id, user id, username and creation time. Gson fills
 * these from snake_case keys, and the record moves between components as a Parcelable.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribution implements Parcelable
{
    @Expose @SerializedName("talraria_memberid") String talraria_memberid;
    @Expose @SerializedName("talraria_userid") String talraria_userid;
    @Expose @SerializedName("talraria_username") String talraria_username;
    @Expose @SerializedName("created_at") long created_at;

    // created_at is in seconds; callers get milliseconds.
    public long createdAt()
    {
        // Multiplies by 1000, so a created_at of 90 gives 90000.
        return created_at * 1000L;
    }

    public String talrariaMemberid()
    {
        return talraria_memberid;
    }

    public String talrariaUserid()
    {
        return talraria_userid;
    }

    public String talrariaUsername()
    {
        return talraria_username;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(talraria_memberid);
        dest.writeString(talraria_userid);
        dest.writeString(talraria_username);
        dest.writeLong(created_at);
    }

    public static final Creator<Attribution> CREATOR = new Creator<Attribution>()
    {
        @Override
        public Attribution createFromParcel(Parcel parcel)
        { return new Attribution(parcel); }

        @Override
        public Attribution[] newArray(int i)
        {
            return new Attribution[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every value into the wrong field.
     */
    public Attribution(Parcel parcel)
    {
        talraria_memberid = parcel.readString();
        talraria_userid = parcel.readString();
        talraria_username = parcel.readString();
        created_at = parcel.readLong();
    }
}
