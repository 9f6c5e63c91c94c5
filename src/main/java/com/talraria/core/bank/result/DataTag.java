/*
 * Carries a tag's is_hot flag, which Gson reads and which travels as a Parcelable stored in a
 * single byte.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class DataTag implements Parcelable {
    @Expose
    @SerializedName("is_hot")
    private boolean is_hot;

    public boolean isHot() {
        return is_hot;
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.is_hot ? (byte) 1 : (byte) 0);
    }

    public DataTag(Parcel in) {
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        this.is_hot = in.readByte() != 0;
    }

    public static final Creator<DataTag> CREATOR = new Creator<DataTag>() {
        @Override
        public DataTag createFromParcel(Parcel source) {
            return new DataTag(source);
        }

        @Override
        public DataTag[] newArray(int size) {
            return new DataTag[size];
        }
    };
    //</editor-fold>
}
