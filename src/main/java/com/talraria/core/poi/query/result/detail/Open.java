/*
 * Holds one opening moment as a weekday number and a four-character time string, and can be
 * written into an Android Parcel and read back; hours and minutes are parsed from the string on
 * each call through DayTimeUtils.
 */
package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 開始營業資料
 */
public class Open
        implements Parcelable
        ,DayTime {

    /**
     * 代表星期幾，星期日是 0，以此類推， 0-6 星期一為 1 星期二為2
     */
    private int day;

    /**
     * 24 小時制，時間範圍從 "0000" 到 "2359"
     */
    private String time;

    public void setDay(int day) {
        this.day = day;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int day() {
        return day;
    }

    @Override
    public final int hours() {
        return DayTimeUtils.parseHours(this);
    }

    @Override
    public final int minutes() {
        // Parsed on every call: "0930" gives 30, and a string shorter than four characters gives
        // 0.
        return DayTimeUtils.parseMinutes(this);
    }

    @Override
    public String time() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.day);
        dest.writeString(this.time);
    }

    public Open(Parcel in) {
        // Reads in the same order that writeToParcel writes, day first and then time; changing one
        // side alone shifts every read.
        this.day = in.readInt();
        this.time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Open> CREATOR = new Parcelable.Creator<Open>() {
        @Override
        public Open createFromParcel(Parcel source) {
            return new Open(source);
        }

        @Override
        public Open[] newArray(int size) {
            return new Open[size];
        }
    };
}
