/*
 * Holds a confirm flag, an id, a name and a url for the Goods.Contraction contract, and moves them
 * between components as a Parcelable. Instances are built only from a Parcel, read in the same
 * order that writeToParcel writes them.
 */
package com.talraria.app.shop.categories.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class ItineraryContraction implements Goods.Contraction, Parcelable {

    boolean confirm;
    int id;
    String name;
    String url;

    public ItineraryContraction(Parcel in) {
        // The flag travels as one byte, written as 1 for true and 0 for false. Any nonzero byte
        // reads back as true.
        confirm = in.readByte() != 0;
        id = in.readInt();
        name = in.readString();
        url = in.readString();
    }

    @Override
    public boolean isConfirm() {
        return confirm;
    }

    public int id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (confirm ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Creator<ItineraryContraction> CREATOR = new Creator<ItineraryContraction>() {

        @Override
        public ItineraryContraction createFromParcel(Parcel in) {
            return new ItineraryContraction(in);
        }

        @Override
        public ItineraryContraction[] newArray(int size) {
            return new ItineraryContraction[size];
        }
    };
}
