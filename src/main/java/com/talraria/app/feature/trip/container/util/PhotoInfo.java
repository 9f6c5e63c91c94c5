/*
 * Holds a photo change set with a list of add entries, an array of del strings and a list of sort
 * entries. Gson reads and writes it under the keys add, del and sort, and it can be passed between
 * Android components as a Parcelable.
 */
package com.talraria.app.feature.trip.container.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.request.JournalCreateRequest;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoInfo implements Parcelable {

    @Expose
    @SerializedName("add")
    List<JournalCreateRequest.PHOTO> add;
    @Expose
    @SerializedName("del")
    String[] del;
    @Expose
    @SerializedName("sort")
    List<ContainerFileNoteDictionary.SortPhoto> sort;

    /**
     * Fields are read in exactly the order writeToParcel writes them: add, del, sort. Changing one
     * order without the other gives a corrupt object after unparcelling.
     */
    protected PhotoInfo(Parcel in) {
        add = in.createTypedArrayList(JournalCreateRequest.PHOTO.CREATOR);
        del = in.createStringArray();
        sort = in.createTypedArrayList(ContainerFileNoteDictionary.SortPhoto.CREATOR);
    }

    public PhotoInfo() {
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    /**
     * Returns the stored list itself as a raw List, so a caller's change to it also changes this
     * object.
     */
    public final List getAdd() {
        return add;
    }

    public final String[] getDel() {
        return del;
    }

    public final List getSort() {
        return sort;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(add);
        dest.writeStringArray(del);
        dest.writeTypedList(sort);
    }
}
