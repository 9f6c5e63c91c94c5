/*
 * Stores one opening or closing point as a day number and an "HHmm" time string, filled by Gson,
 * from a Places TimeOfWeek, or from a Parcel; millisecond() parses that string back through one
 * shared SimpleDateFormat.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.util.Util;
import com.google.android.libraries.places.api.model.DayOfWeek;
import com.google.android.libraries.places.api.model.LocalTime;
import com.google.android.libraries.places.api.model.TimeOfWeek;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OpenHours implements Parcelable
{
    /**
     * Parses in the device's default locale and default time zone.
     */
    static DateFormat FORMAT = new SimpleDateFormat("HHmm", Locale.getDefault());

    @SerializedName("day")
    int day;

    @SerializedName("time")
    String time;

    public int day()
    {
        return day;
    }

    /**
     * Only hours and minutes are parsed, so the result is that time on 1 January 1970 in the
     * default time zone; for example "0930" in a UTC zone gives 34,200,000. A string that does not
     * parse returns -1.
     */
    public long millisecond()
    {
        long millisecond = -1;

        try {
            millisecond = FORMAT.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisecond;
    }

    public OpenHours setDay(int day)
    {
        this.day = day;
        return this;
    }

    public OpenHours setTime(String time)
    {
        this.time = time;
        return this;
    }

    public String time()
    {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Day goes before time, matching the read order in the Parcel constructor.
        dest.writeInt(day);
        dest.writeString(time);
    }

    public OpenHours(Parcel in)
    {
        day = in.readInt();
        time = in.readString();
    }
    
    // Time is stored as "HHmm"; a missing TimeOfWeek gives "0000" and day 0.
    public OpenHours(TimeOfWeek timeOfWeek)
    {
        boolean isNull = timeOfWeek == null;
        LocalTime localTime = isNull ? null : timeOfWeek.getTime();
        // On the missing side the conditional yields a null DayOfWeek, which reaches
        // setDay(DayOfWeek) and is turned into 0 there.
        setTime(Util.formatTwoDigits(isNull ? 0 : localTime.getHours())
                .concat(Util.formatTwoDigits(isNull ? 0 : localTime.getMinutes())))
                .setDay(isNull ? null : timeOfWeek.getDay());
    }

    public OpenHours setDay(DayOfWeek dayOfWeek)
    {
        // Stores the constant's position in the enum's declaration order, so the number depends on
        // how DayOfWeek orders its constants; null gives 0.
        setDay(dayOfWeek == null ? 0 : dayOfWeek.ordinal());
        return this;
    }

    public static final Creator<OpenHours> CREATOR = new Creator<OpenHours>() {

        @Override
        public OpenHours createFromParcel(Parcel source) {return new OpenHours(source);}

        @Override
        public OpenHours[] newArray(int size) {
            return new OpenHours[size];
        }
    };

    public OpenHours() {}
}
