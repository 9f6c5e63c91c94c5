/*
 * Holds a place as an optional country and an optional city, and parcels both. The value
 * constructors set only one of the two. The getters turn a missing part into a neutral value, so
 * callers never see null.
 */
package com.talraria.core.bank.result;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable
{
    Country country;
    City city;

    public Area()
    {
    }

    public Area(Country country)
    {
        this.country = country;
    }

    public Area(int city, String name)
    {
        this.city = new City(city, name);
    }

    public String cityName()
    {
        return city == null ? "" : city.name();
    }

    public String countryName()
    {
        return country == null ? "" : country.name();
    }
    
    public String countryId()
    {
        // With no country this gives "0". Otherwise it gives the country id as text, so id 7
        // becomes "7".
        return String.valueOf((country == null ? 0 : country.id()));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(city, flags);
        dest.writeParcelable(country, flags);
    }

    public static final Creator<Area> CREATOR = new Creator<Area>()
    {
        @Override
        public Area createFromParcel(Parcel parcel)
        { return new Area(parcel); }

        @Override
        public Area[] newArray(int i)
        {
            return new Area[i];
        }
    };

    /**
     * Read order must match writeToParcel: city first, then country. Either may come back null.
     */
    public Area(Parcel parcel)
    {
        city = parcel.readParcelable(City.class.getClassLoader());
        country = parcel.readParcelable(Country.class.getClassLoader());
    }
}
