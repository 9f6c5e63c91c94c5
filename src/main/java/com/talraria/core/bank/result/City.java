package com.talraria.core.bank.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city of the POI bank: its id, name and centre.
 */
public class City implements Parcelable
{
    @Expose @SerializedName("id") int id;
    @Expose @SerializedName("name") String name;
    @Expose @SerializedName("location") Location location;

    public City() {}

    public City(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    protected City(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
    }

    public int id()
    {
        return id;
    }

    public String name()
    {
        return name;
    }

    /**
     * Null when the answer carried no centre.
     */
    public Location location()
    {
        return location;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>()
    {
        @Override
        public City createFromParcel(Parcel in)
        {
            return new City(in);
        }

        @Override
        public City[] newArray(int size)
        {
            return new City[size];
        }
    };
}
