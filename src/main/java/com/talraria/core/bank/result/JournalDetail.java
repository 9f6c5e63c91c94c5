/*
 * Holds a journal's status code, description text and photo list, which Gson reads from the
 * matching JSON keys. Status and description have setters that return this for chaining. It
 * travels as a Parcelable, written in the order status, description, photos, which is the order
 * the Parcel constructor reads.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JournalDetail implements Parcelable {
    @Expose
    @SerializedName("status")
    int status;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("photos")
    List<Photo> photos;

    public String description() {
        return description;
    }

    public List<Photo> photos() {
        return photos;
    }

    public JournalDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Returns this so it can chain with setDescription; photos has no setter.
     */
    public JournalDetail setStatus(int status) {
        this.status = status;
        return this;
    }

    public int status() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.description);
        dest.writeTypedList(this.photos);
    }

    public JournalDetail() {
    }

    public JournalDetail(Parcel in) {
        this.status = in.readInt();
        this.description = in.readString();
        // Photos are rebuilt through Photo.CREATOR, so each entry comes back as an instance made
        // by that creator.
        this.photos = in.createTypedArrayList(Photo.CREATOR);
    }

    public static final Creator<JournalDetail> CREATOR = new Creator<JournalDetail>() {
        @Override
        public JournalDetail createFromParcel(Parcel source) {
            return new JournalDetail(source);
        }

        @Override
        public JournalDetail[] newArray(int size) {
            return new JournalDetail[size];
        }
    };
}
