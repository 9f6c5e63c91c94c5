/*
 * Holds a start and end date as strings, filled by Gson from date_start and date_end. It exposes
 * them both raw and as longs through ShopHelper.parseSecondsToMillis. writeToParcel writes start
 * then end, and CREATOR reads them back in that same order.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;

public class DateValue implements Parcelable, Goods.DateValue {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("date_start")
    String date_start;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("date_end")
    String date_end;

    public DateValue() {
    }

    public DateValue(String date_start, String date_end)
    {
        this.date_start = date_start;
        this.date_end = date_end;
    }

    // Leaves both dates unset; used when reading from a Parcel.
    public DateValue(int ignored) {
    }

    public final void setDateEnd(String dateEnd) {
        this.date_end = dateEnd;
    }

    public final void setDateStart(String dateStart) {
        this.date_start = dateStart;
    }

    public final String getDateEnd() {
        return date_end;
    }

    public final String getDateStart() {
        return date_start;
    }

    /**
     * Parses on every call with nothing cached, so a change made through a setter shows on the
     * next call.
     */
    @Override
    public final long startLong() {
        return ShopHelper.parseSecondsToMillis(date_start);
    }

    @Override
    public final long endLong() {
        return ShopHelper.parseSecondsToMillis(date_end);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date_start);
        dest.writeString(this.date_end);
    }

    public static final Parcelable.Creator<DateValue> CREATOR = new Parcelable.Creator<DateValue>() {
        @Override
        public DateValue createFromParcel(Parcel source) {
            // Builds an empty instance through the int constructor, then assigns fields directly,
            // reading start before end to match writeToParcel.
            DateValue dateValue = new DateValue(0);
            dateValue.date_start = source.readString();
            dateValue.date_end = source.readString();
            return dateValue;
        }

        @Override
        public DateValue[] newArray(int size) {
            return new DateValue[size];
        }
    };
}
