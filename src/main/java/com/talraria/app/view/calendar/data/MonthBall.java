/*
 * Models one day entry for a calendar month adapter: a day number, a type constrained by
 * CalendarMonthAdapter.SelectedBox.Type, an optional linked MonthBall and the month it belongs to.
 * From these it derives a UTC midnight timestamp. Callers set the month and day and then call
 * updateTimeInMillis, because the timestamp is not refreshed by the setters. Parceling keeps the
 * day, linked ball, type and timestamp but not the month, so a restored instance has a null month
 * and relies on the stored timestamp.
 */
package com.talraria.app.view.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarMonthAdapter;

import java.util.Calendar;

public class MonthBall extends CalendarMonthAdapter.Ball implements Parcelable {

    private int mDay;
    /**
     * Another ball tied to this one; it is written and read as a nested Parcelable, so a chain is
     * parceled recursively.
     */
    private MonthBall mDuration;
    private @CalendarMonthAdapter.SelectedBox.Type
    int mType;
    private CalendarMonthAdapter.Month mMonth;
    private long mTimeInMillis;

    public MonthBall() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later field.
     */
    public MonthBall(Parcel in) {
        mDay = in.readInt();
        mDuration = in.readParcelable(MonthBall.class.getClassLoader());
        mType = in.readInt();
        mTimeInMillis = in.readLong();
    }

    public MonthBall(@CalendarMonthAdapter.SelectedBox.Type int type) {
        mType = type;
    }

    public final int type() {
        return mType;
    }

    public final long getTimeInMillis() {
        return mTimeInMillis;
    }

    public final void setMonth(CalendarMonthAdapter.Month month) {
        mMonth = month;
    }

    public final CalendarMonthAdapter.Month getMonth() {
        return mMonth;
    }

    public final void setDuration(MonthBall duration) {
        mDuration = duration;
    }

    public final MonthBall getDuration() {
        return mDuration;
    }

    public final void setDay(int day) {
        mDay = day;
    }

    public final int getDay() {
        return mDay;
    }

    /**
     * Builds midnight UTC for the month's year, month and mDay; without a month it returns early,
     * leaving the previous value (0 on a new instance).
     */
    public final void updateTimeInMillis() {
        if (mMonth != null) {
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.set(Calendar.YEAR, mMonth.getYear());
            calendar.set(Calendar.MONTH, mMonth.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, mDay);
            // Clearing the time fields is needed because getInstance starts from the current
            // moment, which would otherwise leak into the stored day timestamp.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mTimeInMillis = calendar.getTimeInMillis();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDay);
        dest.writeParcelable(mDuration, flags);
        dest.writeInt(mType);
        dest.writeLong(mTimeInMillis);
    }

    public static final Creator<MonthBall> CREATOR = new Creator<MonthBall>() {
        @Override
        public MonthBall createFromParcel(Parcel in) {
            return new MonthBall(in);
        }

        @Override
        public MonthBall[] newArray(int size) {
            return new MonthBall[size];
        }
    };
}
