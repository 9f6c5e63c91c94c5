/*
 * Holds a mutable float latitude/longitude pair, set through chained setters or the two-float
 * constructor. It converts to a new GeoPoint or a Maps LatLng, and toString serializes it to JSON
 * through the shared Result.GSON instance. Parcels carry lat then lng, mirroring GeoPoint's
 * layout. equals is not overridden, so two Locations compare by identity.
 */
package com.talraria.core.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.google.android.gms.maps.model.LatLng;

public class Location implements Parcelable {

    public Location() {}

    public Location(float lat, float lng) {
        setLat(lat).setLng(lng);
    }

    private float lat, lng;

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public Location setLat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location setLng(float lng) {
        this.lng = lng;
        return this;
    }

    public GeoPoint toGeoPoint() {
        // Each call returns a fresh GeoPoint, so later changes to this Location are not reflected
        // in it.
        return new GeoPoint(lat, lng);
    }

    public String toString() {
        return Result.GSON.toJson(this);
    }

    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor at the bottom reads these two floats in the same order.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lng);
    }

    public Location(Parcel in) {
        lat = in.readFloat();
        lng = in.readFloat();
    }
}
