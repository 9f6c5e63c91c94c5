/*
 * Holds a photo name, a Google reference and a POI id as a Parcelable that is also annotated as a
 * database table row, with photoName as its non-null, unique column.
 */
package com.talraria.app.result;

import database.Column;
import database.Table;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Const;

@Table(name = "Photo") public class Photo implements Parcelable, Const
{
    @Column(name = "photoName", notNull = true, unique = true) private String photoName;
    @Column(name = "googleReference") private String googleReference;
    @Column(name = "poiId") private String poiId;

    /**
     * Reads the three strings in the exact order that writeToParcel writes them, so reordering
     * either side would swap the fields.
     */
    public Photo(Parcel in)
    {
        photoName = in.readString();
        googleReference = in.readString();
        poiId = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>()
    {
        @Override
        public Photo createFromParcel(Parcel in)
        {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size)
        {
            return new Photo[size];
        }
    };

    public String getGoogleReference()
    {
        return googleReference;
    }

    public String getPhotoName()
    {
        return photoName;
    }

    public String getPoiId()
    {
        return poiId;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public Photo setGoogleReference(String googleReference)
    {
        this.googleReference = googleReference;
        return this;
    }

    public Photo setPhotoName(String photoName)
    {
        this.photoName = photoName;
        return this;
    }

    public Photo setPoiId(String poiId)
    {
        this.poiId = poiId;
        return this;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(photoName);
        dest.writeString(googleReference);
        dest.writeString(poiId);
    }
}
