/*
 * Holds the heat-map settings: an on/off flag and a start and end time in epoch milliseconds. It
 * is passed between screens as a Parcelable and also serves as the date picker's DateRangeLimiter.
 * The picker range runs from today through today plus MAX_RANGE_DAYS minus one. When the end date
 * is being picked, isOutOfRange raises the lower bound to the current start date.
 * mIsSelectStartDate selects between the two cases, so the caller must set it before showing a
 * picker.
 */
package com.talraria.app.feature.explore.heatmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;

import java.util.Calendar;
import java.util.TimeZone;

public class HeatMapPref implements Parcelable, DateRangeLimiter
{
    public static final Parcelable.Creator<HeatMapPref> CREATOR = new Parcelable.Creator<HeatMapPref>()
    {
        @Override
        public HeatMapPref createFromParcel(Parcel parcel)
        {
            // Reads the fields in the order writeToParcel writes them: flag byte, then start, then
            // end. mIsSelectStartDate is not carried over and comes back false.
            HeatMapPref heatMapPref            = new HeatMapPref();
                        heatMapPref.isEnabled  = parcel.readByte() != 0;
                        heatMapPref.startDate  = parcel.readLong();
                        heatMapPref.endDate    = parcel.readLong();
            return heatMapPref;
        }

        @Override
        public HeatMapPref[] newArray(int i) {
            return new HeatMapPref[i];
        }
    };

    private static final String IS_ENABLED = "isENABLED" ;
    /**
     * A 14-day window counted inclusively, so the start plus 13 days is the last selectable day.
     */
    public static final int     MAX_RANGE_DAYS = 14      ;

    long      startDate      ;
    long      endDate        ;
    boolean   isEnabled      ;
    transient boolean mIsSelectStartDate;

    public HeatMapPref() {}

    /**
     * Defaults to a range from now through now plus 13 days, at the current time of day. Only the
     * enabled flag is read from the SharedPreferences named after this class, and it defaults to
     * true when it was never stored.
     */
    public HeatMapPref(FragmentActivity context)
    {
        Calendar s = Calendar.getInstance();
        long start = s.getTimeInMillis();

        s.add(Calendar.DAY_OF_YEAR, MAX_RANGE_DAYS - 1);
        long end = s.getTimeInMillis();

        isEnabled = true;
        startDate = start;
        endDate   = end;

        SharedPreferences sp = context.getSharedPreferences(HeatMapPref.class.getName(), Context.MODE_PRIVATE);
        isEnabled = sp.getBoolean(IS_ENABLED, true);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeByte((byte) (isEnabled ? 1 : 0));
        parcel.writeLong(startDate);
        parcel.writeLong(endDate);
    }

    /**
     * Returns false for null; otherwise it returns true if the flag, the start or the end differs,
     * and it ignores mIsSelectStartDate.
     */
    public final boolean isChanged(HeatMapPref newData)
    {
        if (newData == null)
        {
            return false;
        }
        return (newData.isEnabled != isEnabled || newData.startDate != startDate || newData.endDate != endDate);
    }

    /**
     * The picker's calendar bounds run from today, at the current time, through today plus 13
     * days.
     */
    @Override
    public final Calendar getStartDate()
    {
        return Calendar.getInstance();
    }

    @Override
    public final Calendar getEndDate()
    {
        Calendar s = Calendar.getInstance();
        s.add(Calendar.DAY_OF_YEAR, MAX_RANGE_DAYS - 1);
        return s;
    }

    /**
     * Returns the year of the last selectable day, which is the next year when the window crosses
     * the end of a year.
     */
    @Override
    public final int getMaxYear()
    {
        Calendar s = Calendar.getInstance();
        s.add(Calendar.DAY_OF_YEAR, MAX_RANGE_DAYS - 1);
        return s.get(Calendar.YEAR);
    }

    @Override
    public final int getMinYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Returns the selection unchanged.
     */
    @Override
    public final Calendar setToNearestDate(Calendar selected)
    {
        return selected;
    }

    // Returns true when the given date lies outside the selectable range.
    @Override
    public final boolean isOutOfRange(int year, int month, int day)
    {
        // When the start date is picked, the lower bound is today at midnight; when the end date
        // is picked, it is midnight of the start date's day, so an end date before the start is
        // rejected.
        Calendar min = Calendar.getInstance();
        if (!mIsSelectStartDate)
        {
            min.setTimeInMillis(startDate);
        }
        min.set(Calendar.HOUR_OF_DAY, 0);
        min.set(Calendar.MINUTE, 0);
        min.set(Calendar.SECOND, 0);
        min.set(Calendar.MILLISECOND, 0);

        // The upper bound is now plus 14 days, at the current time of day.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_YEAR, MAX_RANGE_DAYS);

        // The checked date keeps the current time of day and is created after max, so its time is
        // not earlier than max's. As a result, today plus 14 days is out of range while today plus
        // 13 days is still in range.
        Calendar tobeChecked = Calendar.getInstance();
        tobeChecked.set(Calendar.YEAR,        year);
        tobeChecked.set(Calendar.MONTH,       month);
        tobeChecked.set(Calendar.DAY_OF_MONTH,day);

        boolean afterStartDate = tobeChecked.after(min) || tobeChecked.equals(min);
        boolean beforeEndDate = tobeChecked.before(max);

        return !afterStartDate || !beforeEndDate;
    }

    /**
     * Subtracts the default zone's raw offset plus any DST savings in effect at that date. For example, a zone at UTC+8
     * without DST shifts the value back by 28,800,000 ms.
     */
    public final long getStartDateUtc()
    {
        return startDate - TimeZone.getDefault().getOffset(startDate);
    }

    /**
     * Uses the offset in effect at the end date itself, which can differ from the start date's
     * offset when daylight saving begins or ends between the two.
     */
    public final long getEndDateUtc()
    {
        return endDate - TimeZone.getDefault().getOffset(endDate);
    }

    public final boolean isEnabled()
    {
        return isEnabled;
    }
}
