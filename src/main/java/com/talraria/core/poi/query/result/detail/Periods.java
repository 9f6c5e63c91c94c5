/*
 * Pairs one Open with one Close and writes both into an Android Parcel and back again; setters
 * return this so calls can be chained.
 */
package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class Periods implements Parcelable {

    private Close close;
    private Open open;

    public Periods() {}

    public Close close() {
        return close;
    }

    public Open open() {
        return open;
    }

    public Periods setClose(Close value) {
        close = value;
        return this;
    }

    public Periods setOpen(Open value) {
        open = value;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Close is written before Open, and the constructor reads them in that same order. A null
        // on either side is written as null and read back as null.
        dest.writeParcelable(this.close, flags);
        dest.writeParcelable(this.open, flags);
    }

    public Periods(Parcel in) {
        this.close = in.readParcelable(Close.class.getClassLoader());
        this.open = in.readParcelable(Open.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Periods> CREATOR = new Parcelable.Creator<Periods>() {
        @Override
        public Periods createFromParcel(Parcel source) {
            return new Periods(source);
        }

        @Override
        public Periods[] newArray(int size) {
            return new Periods[size];
        }
    };
}
