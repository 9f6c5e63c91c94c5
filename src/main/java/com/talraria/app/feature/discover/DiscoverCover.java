/*
 * Extends Photo with the cover choices of a discover entry, read from JSON by Gson and passed
 * between components as a Parcelable. The parent's parcel data is written and read first, followed
 * by the three fields here in a fixed order.
 */
package com.talraria.app.feature.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.result.Photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscoverCover extends Photo implements Parcelable
{
	@Expose
	@SerializedName("default")
	public int coverId;

	@Expose
	@SerializedName("trip")
	public String tripCover;

	@Expose
	@SerializedName("journal")
	public Photo journalCover;

    /**
     * Reads the Photo part through super, then the fields in exactly the order writeToParcel
     * writes them. Changing one order without the other shifts every later value.
     */
    public DiscoverCover(Parcel in) {
        super(in);
        coverId = in.readInt();
        tripCover = in.readString();
        journalCover = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(coverId);
        dest.writeString(tripCover);
        dest.writeParcelable(journalCover, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscoverCover> CREATOR = new Creator<DiscoverCover>()
    {
        @Override
        public DiscoverCover createFromParcel(Parcel in) {
            return new DiscoverCover(in);
        }

        @Override
        public DiscoverCover[] newArray(int size) {
            return new DiscoverCover[size];
        }
    };
}
