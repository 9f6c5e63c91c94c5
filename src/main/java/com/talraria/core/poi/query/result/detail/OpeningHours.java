/*
 * Holds opening-hours data: an open-now flag, a list of Periods that each pair an Open and a
 * Close, a list of per-day text lines and a free-form description. Setters return the same object
 * so calls can be chained. The whole object round-trips through an Android Parcel, nesting each
 * Periods, which in turn nests its Open and Close.
 */
package com.talraria.core.poi.query.result.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.Result;

import java.util.List;

/**
 * 營業時間、平日營業時間、電話號碼
 */
public class OpeningHours
        implements Parcelable {

    /**
     * 目前是否營業中
     */
    private boolean open_now;

    /**
     * open：開始營業的時間，close：結束營業的時間
     */
    private List<Periods> periods;

    /**
     * 利用一週七天表達每日營業時間，星期一為第一個元素，星期日為最後一個
     */
    private List<String> weekday_text;

    /**
     * Set only through setCompatDescription and parcelled as the last value.
     */
    private String compatDescription;

    public OpeningHours() {
    }

    public boolean getOpen_now() {
        return open_now;
    }

    public List<Periods> getPeriods() {
        return periods;
    }

    public List<String> getWeekday_text() {
        return weekday_text;
    }

    public String compatDescription(){
        return compatDescription;
    }

    public OpeningHours setOpen_now(boolean open_now) {
        this.open_now = open_now;
        return this;
    }

    public OpeningHours setPeriods(List<Periods> in) {
        periods = in;
        return this;
    }

    public OpeningHours setWeekday_text(List<String> in) {
        weekday_text = in;
        return this;
    }

    public OpeningHours setCompatDescription(String in){
        compatDescription = in;
        return this;
    }

    @Override
    public String toString() {
        // Serialises with the shared Gson instance on Result, so the text follows that instance's
        // settings rather than a fixed format.
        return Result.GSON.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.open_now ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.periods);
        dest.writeStringList(this.weekday_text);
        dest.writeString(this.compatDescription);
    }

    public OpeningHours(Parcel in) {
        this.open_now = in.readByte() != 0;
        // Each Periods element is rebuilt through its CREATOR; a null list written on the other
        // side comes back as null, not as an empty list.
        this.periods = in.createTypedArrayList(Periods.CREATOR);
        this.weekday_text = in.createStringArrayList();
        this.compatDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OpeningHours> CREATOR = new Parcelable.Creator<OpeningHours>() {
        @Override
        public OpeningHours createFromParcel(Parcel source) {
            return new OpeningHours(source);
        }

        @Override
        public OpeningHours[] newArray(int size) {
            return new OpeningHours[size];
        }
    };
}
