/*
 * Carries an id and an array of text lines for the Goods.Cancellation contract as a Parcelable,
 * and turns the lines into one bulleted CharSequence through ResourceStringBinder.bulletList.
 */
package com.talraria.app.shop.categories.itinerary;

import util.ResourceStringBinder;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;

public class ItineraryCancellation implements Goods.Cancellation, Parcelable {

    int id;
    String[] content;

    /**
     * This is the only constructor, so instances come only from a Parcel. Reads follow the
     * id-then-array order of writeToParcel, and an array written as null comes back as null.
     */
    public ItineraryCancellation(Parcel in) {
        id = in.readInt();
        content = in.createStringArray();
    }

    @Override
    public String[] content() {
        return content;
    }

    @Override
    public CharSequence bullet(String[] content) {
        return ResourceStringBinder.bulletList(content);
    }

    /**
     * Formats the stored lines by passing content() through bullet, so overriding either method
     * changes the result.
     */
    @Override
    public CharSequence bulletCancellation() {
        return bullet(content());
    }

    public int id() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringArray(content);
    }

    public static final Creator<ItineraryCancellation> CREATOR = new Creator<ItineraryCancellation>() {

        @Override
        public ItineraryCancellation createFromParcel(Parcel in) {
            return new ItineraryCancellation(in);
        }

        @Override
        public ItineraryCancellation[] newArray(int size) {
            return new ItineraryCancellation[size];
        }
    };
}
