/*
 * Extends Photo with cover data that Gson fills: a numeric default cover id, a trip cover string
 * and a nested journal photo. Its setters return this so calls chain. Parcelling writes the Photo
 * fields first and then these three, in the order the Parcel constructor reads them.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Cover extends Photo implements Parcelable {
    @Expose
    @SerializedName("default")
    int coverId;
    @Expose
    @SerializedName("trip")
    String tripCover;
    @Expose
    @SerializedName("journal")
    Photo journal;

    public int coverId() {
        return coverId;
    }

    public Photo journal() {
        return journal;
    }

    public Cover setCoverId(int coverId) {
        this.coverId = coverId;
        return this;
    }

    public Cover setJournal(Photo journal) {
        this.journal = journal;
        return this;
    }

    public Cover setTripCover(String tripCoverUrl) {
        tripCover = tripCoverUrl;
        return this;
    }

    public String tripCover() {
        return tripCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the Parcel constructor reads them first; a new field must
        // be appended at the same place in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(coverId);
        dest.writeString(tripCover);
        dest.writeParcelable(journal, flags);
    }

    public Cover() {
    }

    public Cover(Parcel in) {
        super(in);
        coverId = in.readInt();
        tripCover = in.readString();
        // Passing Photo's class loader lets the nested journal photo be rebuilt from the class
        // name stored in the parcel.
        journal = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel source) {
            return new Cover(source);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };
}
