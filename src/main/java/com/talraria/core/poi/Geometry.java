/*
 * Wraps a single Location and parcels it as a nested Parcelable, so the Location's own parcel code
 * controls the coordinate layout.
 */
package com.talraria.core.poi;

import android.os.Parcel;
import android.os.Parcelable;

public class Geometry implements Parcelable {
    private Location location;

    public Geometry() {}

    public Location getLocation() {
        return location;
    }

    public Geometry setLocation(Location location) {
        this.location = location;
        return this;
    }

    public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
        public Geometry createFromParcel(Parcel in) {
            return new Geometry(in);
        }

        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's fields, and a null location
        // is written as a null marker.
        dest.writeParcelable(location, PARCELABLE_WRITE_RETURN_VALUE);
    }

    public Geometry(Parcel in) {
        // Location's class loader is passed so the nested class named in the parcel can be
        // resolved.
        location = in.readParcelable(Location.class.getClassLoader());
    }
}
