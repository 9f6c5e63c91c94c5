package com.talraria.core.bank.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of the POI bank: its id and name.
 */
public class Country implements Parcelable
{
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("name") String name;

    public Country() {}

    public Country(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    /**
     * A non-numeric id gives 0.
     */
    public Country(String id)
    {
        try {
            this.id = id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            this.id = 0;
        }
    }

    protected Country(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
    }

    public int id()
    {
        return id;
    }

    public String name()
    {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>()
    {
        @Override
        public Country createFromParcel(Parcel in)
        {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size)
        {
            return new Country[size];
        }
    };
}
