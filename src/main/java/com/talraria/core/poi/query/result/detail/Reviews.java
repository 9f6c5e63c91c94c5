package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user review of a place, as the place detail answer gives it.
 */
public class Reviews implements Parcelable {

    private String author_name;

    private String language;

    private int rating;

    private String text;

    private long time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author_name);
        dest.writeString(this.language);
        dest.writeInt(this.rating);
        dest.writeString(this.text);
        dest.writeLong(this.time);
    }

    protected Reviews(Parcel in) {
        this.author_name = in.readString();
        this.language = in.readString();
        this.rating = in.readInt();
        this.text = in.readString();
        this.time = in.readLong();
    }

    public static final Creator<Reviews> CREATOR = new Creator<Reviews>() {
        @Override
        public Reviews createFromParcel(Parcel source) {
            return new Reviews(source);
        }

        @Override
        public Reviews[] newArray(int size) {
            return new Reviews[size];
        }
    };
}
