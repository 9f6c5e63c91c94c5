/*
 * Holds a latitude/longitude pair that Gson maps to the "lat" and "lng" keys and that can travel
 * through an Android Parcel. It can be built from a Maps LatLng and converted to a LatLng or to a
 * float-based GeoPoint. toString gives its JSON form through the shared Result.GSON.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.model.LatLng;

public class Location implements Parcelable
{
    @Expose
    @SerializedName("lng")
    private double lng;

    @Expose
    @SerializedName("lat")
    private double lat;

    public Location(double lat, double lng)
    {
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * A null LatLng leaves both coordinates at 0.0.
     */
    public Location(LatLng latLng)
    {
        if(latLng != null)
        {
            setLat(latLng.latitude).setLng(latLng.longitude);
        }
    }

    public double lat()
    {
        return lat;
    }

    public double lng()
    {
        return lng;
    }

    public Location setLat(double lat)
    {
        this.lat = lat;
        return this;
    }

    public Location setLng(double lng)
    {
        this.lng = lng;
        return this;
    }

    /**
     * Narrows each double to float, so digits beyond float precision (about seven significant
     * digits) are lost.
     */
    public GeoPoint toGeoPoint()
    {
        return new GeoPoint((float) lat(), (float) lng());
    }

    public LatLng toLatLng()
    {
        return new LatLng(lat(), lng());
    }

    @Override
    public String toString()
    {
        return Result.GSON.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Longitude is written first, and the Parcel constructor reads in this same order, so the
        // two must change together.
        dest.writeDouble(lng);
        dest.writeDouble(lat);
    }

    public Location(Parcel in)
    {
        lng = in.readDouble();
        lat = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {

        @Override
        public Location createFromParcel(Parcel source) {return new Location(source);}

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
