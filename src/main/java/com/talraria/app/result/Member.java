/*
 * Describes a member's profile, mapped to a database table and passed between Android components
 * as a Parcelable. The Table and Column annotations give the table name and each field's column,
 * and they mark objectId as unique and not null. Setters return this so a profile can be filled in
 * one chain. The Parcel constructor reads the eight strings in the same order writeToParcel writes
 * them, and CREATOR uses that constructor to rebuild a Member.
 */
package com.talraria.app.result;

import database.Column;
import database.Table;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.HttpRequest;

@Table(name = "Member")
public class Member extends Response implements Parcelable
{
    /**
     * The column is declared unique and non-null, so a Member needs a distinct, non-null objectId
     * before it is stored.
     */
    @Column(name = "objectId", unique = true, notNull = true)
    private String objectId;
    @Column(name = "email")
    private String email;
    @Column(name = "firstName")
    private String firstName;
    @Column(name = "lastName")
    private String lastName;
    @Column(name = "birthday")
    private String birthday;

    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "uid")
    private String uid;

    @Column(name = "gender")
    private String gender;

    public String getBirthday()
    {
        return birthday;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getGender()
    {
        return gender;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public String getUid()
    {
        return uid;
    }

    public Member setBirthday(String birthday)
    {
        this.birthday = birthday;
        return this;
    }

    public Member setEmail(String email)
    {
        this.email = email;
        return this;
    }

    public Member setFirstName(String firstName)
    {
        this.firstName = firstName;
        return this;
    }

    public Member setGender(String gender)
    {
        this.gender = gender;
        return this;
    }

    public Member setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    public Member setLastName(String lastName)
    {
        this.lastName = lastName;
        return this;
    }

    public Member setObjectId(String objectId)
    {
        this.objectId = objectId;
        return this;
    }

    public Member setUid(String uid)
    {
        this.uid = uid;
        return this;
    }

    public Member(Parcel in)
    {
        // Order must match writeToParcel exactly; all eight fields are strings, so a swapped pair
        // reads back without error but lands in the wrong fields.
        this.objectId = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.birthday = in.readString();
        this.imageUrl = in.readString();
        this.uid = in.readString();
        this.gender = in.readString();
    }

    @Override
    public int describeContents()
    {
        // Zero reports no special contents, such as file descriptors, in the Parcel.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a Member, and newArray allocates arrays
     * of them.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>()
    {
        @Override
        public final Member createFromParcel(Parcel source)
        {
            return new Member(source);
        }

        @Override
        public final Member[] newArray(int size)
        {
            return new Member[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes objectId through gender; any field added here must be read at the same position
        // in the Parcel constructor.
        dest.writeString(this.objectId);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.birthday);
        dest.writeString(this.imageUrl);
        dest.writeString(this.uid);
        dest.writeString(this.gender);
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T obj, ReqCode action)
    {

    }
}
