/*
 * Pairs an opening and a closing OpenHours for one period. Gson fills it from the "open" and
 * "close" keys, or it is built from a Places Period or from a Parcel. Either side may be null, for
 * example when the Period has no close time.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.api.model.Period;
import com.google.android.libraries.places.api.model.TimeOfWeek;

public class OpenDay implements Parcelable
{
    @SerializedName("close")
    OpenHours close;

    @SerializedName("open")
    OpenHours open;

    public OpenHours close()
    {
        return close;
    }

    public OpenHours open()
    {
        return open;
    }

    public OpenDay setClose(OpenHours close)
    {
        this.close = close;
        return this;
    }

    public OpenDay setOpen(OpenHours open)
    {
        this.open = open;
        return this;
    }

    /**
     * The period must be non-null; a missing TimeOfWeek becomes a null side rather than an
     * OpenHours with default values.
     */
    public OpenDay(Period period)
    {
        TimeOfWeek timeOfWeek = period.getOpen();
        setOpen(timeOfWeek == null ? null : new OpenHours(timeOfWeek));

        timeOfWeek = period.getClose();
        setClose(timeOfWeek == null ? null : new OpenHours(timeOfWeek));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Close is written before open, and the Parcel constructor reads them in that order;
        // writeParcelable also accepts a null side.
        dest.writeParcelable(close, flags);
        dest.writeParcelable(open, flags);
    }

    public OpenDay(Parcel in)
    {
        close = in.readParcelable(OpenHours.class.getClassLoader());
        open = in.readParcelable(OpenHours.class.getClassLoader());
    }

    public static final Creator<OpenDay> CREATOR = new Creator<OpenDay>() {

        @Override
        public OpenDay createFromParcel(Parcel source) {return new OpenDay(source);}

        @Override
        public OpenDay[] newArray(int size) {
            return new OpenDay[size];
        }
    };

    public OpenDay() {}
}
