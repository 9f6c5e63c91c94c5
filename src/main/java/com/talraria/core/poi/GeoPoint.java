/*
 * Stores a latitude/longitude pair as mutable floats and converts it to a Location or a Maps
 * LatLng. It crosses process boundaries as a Parcelable: writeToParcel writes lat then lng, and
 * the Parcel constructor reads them back in that order. toString renders the fields as JSON
 * through Result.gson(). Value equality comes in two forms: equals compares the float bits, while
 * isTheSame uses primitive ==.
 */
package com.talraria.core.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;
import com.google.android.gms.maps.model.LatLng;

public class GeoPoint implements Parcelable {
    private float lat, lng;

    public GeoPoint() {}

    public GeoPoint(float lat, float lng) {
        // The setters return this, so the constructor can set both coordinates in one chain.
        setLat(lat).setLng(lng);
    }

    public GeoPoint(Parcel parcel) {
        lat = parcel.readFloat();
        lng = parcel.readFloat();
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public GeoPoint setLat(float lat) {
        this.lat = lat;
        return this;
    }

    public GeoPoint setLng(float lng) {
        this.lng = lng;
        return this;
    }

    public Location toLocation() {
        return new Location(getLat(), getLng());
    }

    /**
     * Overwrites the coordinates of the Location passed in and returns that same instance instead
     * of allocating a new one.
     */
    public Location toLocation(Location location) {
        return location.setLat(getLat()).setLng(getLng());
    }

    public String toString() {
        return Result.gson().toJson(this);
    }

    public LatLng toLatLng() {
        return new LatLng(getLat(), getLng());
    }

    @Override
    public int hashCode() {
        // -0.0f is not != +0.0f, so it also hashes to 0, while equals still tells the two apart.
        // Unequal objects may share a hash, so this stays consistent with equals.
        int result = (lat != +0.0f ? Float.floatToIntBits(lat) : 0);
        result = 31 * result + (lng != +0.0f ? Float.floatToIntBits(lng) : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f distinct.
        if (Float.compare(geoPoint.lat, lat) != 0) return false;
        return Float.compare(geoPoint.lng, lng) == 0;
    }

    public boolean isTheSame(GeoPoint geoPoint) {
        // Primitive == gives the opposite edge cases from equals: a NaN coordinate never matches,
        // and 0.0f matches -0.0f.
        return (getLat() == geoPoint.getLat()) && (getLng() == geoPoint.getLng());
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor, which reads lat first and then lng.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lng);
    }
}
