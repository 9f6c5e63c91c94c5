/*
 * Deprecated holder for a photo's file, host, width, type and height, filled by Gson from JSON and
 * read-only afterwards through its getters. It can also be rebuilt from an Android Parcel.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class Photos implements Parcelable {

    @Expose @SerializedName("file")
    private String file;
    @Expose @SerializedName("host")
    private String host;
    @Expose @SerializedName("width")
    private int    width;
    @Expose @SerializedName("type")
    private int    type;
    @Expose @SerializedName("height")
    private int    height;

    /**
     * Fields are read in the order writeToParcel writes them (file, host, width, type, height);
     * changing one side alone shifts every later value.
     */
    public Photos(Parcel in) {
        file = in.readString();
        host = in.readString();
        width = in.readInt();
        type = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Photos> CREATOR = new Creator<Photos>() {
        @Override
        public Photos createFromParcel(Parcel in) {
            return new Photos(in);
        }

        @Override
        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };

    public String file() {
        return file;
    }

    public int height() {
        return height;
    }

    public String host() {
        return host;
    }

    public int type() {
        return type;
    }

    public int width() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the Parcel constructor.
        dest.writeString(file);
        dest.writeString(host);
        dest.writeInt(width);
        dest.writeInt(type);
        dest.writeInt(height);
    }
}
