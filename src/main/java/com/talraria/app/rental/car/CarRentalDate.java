/*
 * Stores a moment as year, month, day, hour and minute fields together with epoch milliseconds and
 * a time-zone ID, and can pass it through an Android Parcel. refresh fills every field from a
 * Calendar, and calendar() rebuilds a Calendar from the milliseconds and the zone only. setHour
 * and setMinute therefore change hour() and minute(), but not timeInMillis() or calendar().
 */
package com.talraria.app.rental.car;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.util.Util;

import java.util.Calendar;
import java.util.TimeZone;

public class CarRentalDate implements Parcelable {
    public static final Creator<CarRentalDate> CREATOR = new Creator<CarRentalDate>() {
        @Override
        public CarRentalDate createFromParcel(Parcel source) {
            return new CarRentalDate(source);
        }

        @Override
        public CarRentalDate[] newArray(int size) {
            return new CarRentalDate[size];
        }
    };

    private int mYear, mMonth, mDay, mHour, mMinute;
    private String mTimeZoneId;
    private long mTimeInMillis;

    /**
     * A null calendar leaves every field at its default: zero, and no zone ID.
     */
    public CarRentalDate(Calendar calendar) {
        refresh(calendar);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so the two methods must
     * change together.
     */
    public CarRentalDate(Parcel in) {
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
        mHour = in.readInt();
        mMinute = in.readInt();
        mTimeInMillis = in.readLong();
        mTimeZoneId = in.readString();
    }

    public static String MMdd(int month, int day) {
        return Util.formatTwoDigits(month) + "/" + Util.formatTwoDigits(day);
    }

    public Calendar calendar() {
        Calendar c = Calendar.getInstance();

        // With no stored zone ID, the Calendar keeps the device's default zone.
        if(!TextUtils.isEmpty(mTimeZoneId)) {
            c.setTimeZone(TimeZone.getTimeZone(mTimeZoneId));
        }

        c.setTimeInMillis(timeInMillis());
        return c;
    }

    public int day() {
        return mDay;
    }

    @Deprecated
    public int duration(CarRentalDate target) {
        // A null target gives -1, not a day count.
        if(target == null) {
            return -1;
        }

        // Whole days between the two dates, 86400000 ms per day, rounded to absorb a daylight-saving hour
        return (int) Math.round(Math.abs(yyyyMMdd(this).getTimeInMillis() - yyyyMMdd(target).getTimeInMillis()) / 86400000.0);
    }

    public int hour() {
        return mHour;
    }

    public int minute() {
        return mMinute;
    }

    public int month() {
        return mMonth;
    }

    public String MMdd() {
        // Calendar months are zero-based, so January (stored as 0) is passed here as 1.
        return MMdd(month() + 1, day());
    }

    public void refresh(Calendar calendar) {
        // A null calendar leaves the old values in place.
        if(calendar != null) {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DATE);
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            mTimeInMillis = calendar.getTimeInMillis();
            mTimeZoneId = calendar.getTimeZone().getID();
        }
    }

    public CarRentalDate setHour(int hour) {
        mHour = hour;
        return this;
    }

    public CarRentalDate setMinute(int minute) {
        mMinute = minute;
        return this;
    }

    public long timeInMillis() {
        return mTimeInMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeLong(mTimeInMillis);
        dest.writeString(mTimeZoneId);
    }

    public int year() {
        return mYear;
    }

    /**
     * Uses only target, never this: it takes the target's calendar and cuts it to midnight. For
     * example, 14:30 on one day and 09:00 three days later both become midnight, so duration gives
     * 3.
     */
    public Calendar yyyyMMdd(CarRentalDate target) {
        Calendar c = target.calendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
