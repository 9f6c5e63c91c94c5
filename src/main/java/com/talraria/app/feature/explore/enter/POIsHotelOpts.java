/*
 * Holds the options for a hotel search (stay dates, guest counts, room, coordinates and a chosen
 * autocomplete result) and carries them between components as a Parcelable. The no-arg constructor
 * fixes a date window starting at the creation moment and proposes a default stay that starts on
 * the next Saturday. The stay lives in a DateValue as epoch-second strings. refreshDisplayDates
 * turns the stay into the check-in and check-out texts, so it must be called again after the dates
 * change. createDatePicker hands this same instance to a picker, which edits it in place and
 * returns it to the listener.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.request.DateValue;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class POIsHotelOpts implements Parcelable, Goods.Date, Goods.DateRange {

    /**
     * Stay start and end, kept as epoch-second strings.
     */
    private DateValue mDateValue;
    /**
     * mMinDate is the creation moment and mMaxDate is five years later. mTargetDate is what
     * remains after stepping back those five years.
     */
    private long mTargetDate, mMinDate, mMaxDate;
    private int mChildren, mAdults, mRoom;
    /**
     * Display texts built by refreshDisplayDates. They go stale if the dates change without that
     * call.
     */
    private String mCheckIn, mCheckOut;
    private double mLat, mLng;
    private AutoCompleteV2 mAutoCompleteV2;

    public static final int DEFAULT_DURATION = 2; // 2 days

    public POIsHotelOpts() {
        // Defaults are two adults, one room and no children.
        mAdults = 2;
        mRoom = 1;

        Calendar instance = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance(Util.UTC, Locale.US);

        // Copies the local wall-clock fields into a UTC calendar, so the millis hold the device's
        // local time of day as if it were UTC. This matches the UTC formatter used in
        // refreshDisplayDates.
        calendar.set(Calendar.YEAR, instance.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, instance.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, instance.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, instance.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, instance.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, instance.get(Calendar.MILLISECOND));

        mMinDate = calendar.getTimeInMillis();

        calendar.add(Calendar.YEAR, 5);
        mMaxDate = calendar.getTimeInMillis();

        calendar.add(Calendar.YEAR, -5);
        mTargetDate = calendar.getTimeInMillis();

        // set start date to the upcoming Sat (Sunday = 1; Saturday = 7)
        calendar.add(Calendar.DAY_OF_MONTH, 7 - calendar.get(Calendar.DAY_OF_WEEK));
        // On a Wednesday DAY_OF_WEEK is 4, so 3 days are added. On a Saturday nothing is added and
        // the stay starts today; on a Sunday 6 are added. The time of day is kept.
        final long starDate = calendar.getTimeInMillis();

        // Both values are in seconds, and the end is DEFAULT_DURATION days of 86,400,000 ms after
        // the start. A start of 1,000,000 s therefore gives an end of 1,172,800 s.
        mDateValue = new DateValue(String.valueOf(starDate / 1000), String.valueOf((starDate + (DEFAULT_DURATION * 86400000L)) / 1000));

        refreshDisplayDates();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other corrupts every value after the change.
     */
    public POIsHotelOpts(Parcel in) {
        mDateValue = in.readParcelable(DateValue.class.getClassLoader());
        mTargetDate = in.readLong();
        mMinDate = in.readLong();
        mMaxDate = in.readLong();
        mChildren = in.readInt();
        mAdults = in.readInt();
        mRoom = in.readInt();
        mCheckIn = in.readString();
        mCheckOut = in.readString();
        mLat = in.readDouble();
        mLng = in.readDouble();
        mAutoCompleteV2 = in.readParcelable(AutoCompleteV2.class.getClassLoader());
    }

    public static final Creator<POIsHotelOpts> CREATOR = new Creator<POIsHotelOpts>() {
        @Override
        public POIsHotelOpts createFromParcel(Parcel in) {
            return new POIsHotelOpts(in);
        }

        @Override
        public POIsHotelOpts[] newArray(int size) {
            return new POIsHotelOpts[size];
        }
    };

    public String getCheckIn() {
        return mCheckIn;
    }

    public String getCheckOut() {
        return mCheckOut;
    }

    public void setStartDate(String startDate) {
        mDateValue.setDateStart(startDate);
    }

    public void setEndDate(String endDate) {
        mDateValue.setDateEnd(endDate);
    }

    public void setAdults(final int adults) {
        mAdults = adults;
    }

    public void setChildren(final int children) {
        mChildren = children;
    }

    public int getRoom() {
        return mRoom;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public void setLng(double lng) {
        mLng = lng;
    }

    public void setAutoCompleteV2(AutoCompleteV2 autoCompleteV2) {
        mAutoCompleteV2 = autoCompleteV2;
    }

    public int getAdults() {
        return mAdults;
    }

    public double getLng() {
        return mLng;
    }

    public double getLat() {
        return mLat;
    }

    public AutoCompleteV2 getAutoCompleteV2() {
        return mAutoCompleteV2;
    }

    public int getChildren() {
        return mChildren;
    }

    public String getStartDate() {
        return mDateValue.getDateEnd();
    }

    public String getEndDate() {
        return mDateValue.getDateStart();
    }

    /**
     * True only for days strictly before mTargetDate. Month is zero-based, as in Calendar. Hour
     * down to millisecond are taken from mTargetDate, so only the day counts and the creation day
     * itself returns false.
     */
    public boolean isBeforeTargetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(Util.UTC, Locale.US);
        calendar.setTimeInMillis(mTargetDate);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return mTargetDate - calendar.getTimeInMillis() > 0;
    }

    public String formatDateRange() {
        // One day is subtracted from the end, so a Saturday-to-Monday stay shows as Saturday ~
        // Sunday.
        return Util.getShortDateFormat().format(ShopHelper.getStartTime(this)) + " ~ " + Util.getShortDateFormat().format(ShopHelper.getEndTime(this) - 86400000L);
    }

    public String formatGuestsText(Context context) {
        // Adults always appear. The children text is appended after a space only when there is at
        // least one child, so 2 adults and 0 children shows only the adults string.
        String guestsText = String.format(context.getString(R.string._hotel_adults), mAdults);

        if (mChildren > 0) {
            guestsText = new StringBuilder(guestsText)
                .append(" ").append(String.format(context.getString(R.string._hotel_children), mChildren)).toString();
        }
        return guestsText;
    }

    public POIsHotelOptsDatePicker createDatePicker(POIsHotelOptsDatePicker.OnDatePickedListener listener) {
        // The picker is bound to this very object, so its confirm step edits this instance rather
        // than a copy.
        final POIsHotelOptsDatePicker datePicker = new POIsHotelOptsDatePicker();
        datePicker.setOnDatePickedListener(listener);
        datePicker.bindOpts(this);
        datePicker.setDate(this);
        datePicker.setDateRange(this);
        datePicker.setSingleBoxType();
        return datePicker;
    }

    public void refreshDisplayDates() {
        SimpleDateFormat formatter = Util.getCompactDateFormat();
        // Forced to UTC to match the UTC calendar the dates were built with, so the day shown is
        // the day that was stored.
        formatter.setTimeZone(Util.UTC);

        this.mCheckIn = formatter.format(mDateValue.startLong());
        // One day is taken off the end before formatting, so a stay ending Monday shows Sunday
        // here.
        this.mCheckOut = formatter.format(mDateValue.endLong() - 86400000L);
    }

    @Override
    public String type() {
        return null;
    }

    @Override
    public int id() {
        throw null;
    }

    @Override
    public long startLong() {
        return ShopHelper.getStartTime(this);
    }

    @Override
    public long endLong() {
        return ShopHelper.getEndTime(this);
    }

    @Override
    public String date() {
        return ShopHelper.formatDateRange(this);
    }

    @Override
    public String keyFormatted() {
        return Goods.formatDate(startLong());
    }

    @Override
    public Goods.DateValue value() {
        return mDateValue;
    }

    @Override
    public int[] yyyyMMdd(long in) {
        return ShopHelper.toYearMonthDay(in);
    }

    @Override
    public int[] startYYYYMMdd() {
        return ShopHelper.toYearMonthDay(ShopHelper.getStartTime(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeParcelable(mDateValue, flags);
        dest.writeLong(mTargetDate);
        dest.writeLong(mMinDate);
        dest.writeLong(mMaxDate);
        dest.writeInt(mChildren);
        dest.writeInt(mAdults);
        dest.writeInt(mRoom);
        dest.writeString(mCheckIn);
        dest.writeString(mCheckOut);
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
        dest.writeParcelable(mAutoCompleteV2, flags);
    }

    @Override
    public long rangeMinDate() {
        return mMinDate;
    }

    @Override
    public long rangeMaxDate() {
        return mMaxDate;
    }
}
