/*
 * Models a date range that is mapped from JSON through Gson annotations and passed between
 * components as a Parcelable. It holds start and end strings, nested exclusion ranges, a default
 * date and a default time. toCalendar turns the default date and time into a UTC Calendar.
 * parseMillis turns a compact date string into UTC epoch milliseconds. getExcludedDates expands
 * every exclusion range into one slash-formatted string per day.
 */
package com.talraria.app.shop;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.talraria.app.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DatePickerRange implements Parcelable
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("start")
    String start;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("end")
    String end;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("description")
    String description;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("default")
    String defaultDateForUI;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("excludes")
    List<DatePickerRange> excludes;
    /**
     * Holds an hour-and-minute string. It carries no Gson annotations and is set through the
     * second constructor, setDefaultTime or a parcel.
     */
    private String default_time;

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Nested exclusions are
     * rebuilt recursively through the same CREATOR.
     */
    public DatePickerRange(Parcel in)
    {
        start = in.readString();
        end = in.readString();
        description = in.readString();
        defaultDateForUI = in.readString();
        excludes = in.createTypedArrayList(CREATOR);
        default_time = in.readString();
    }

    public static final Creator<DatePickerRange> CREATOR = new Creator<DatePickerRange>() {
        @Override
        public DatePickerRange createFromParcel(Parcel in) {
            return new DatePickerRange(in);
        }

        @Override
        public DatePickerRange[] newArray(int size) {
            return new DatePickerRange[size];
        }
    };

    /**
     * Leaves start, end and excludes null, so getExcludedDates returns null for an instance made
     * this way.
     */
    public DatePickerRange(String defaultDateForUI, String default_time)
    {
        this.default_time = default_time;
        this.defaultDateForUI = defaultDateForUI;
    }

    public Calendar toCalendar()
    {
        // If the default date is empty or shorter than eight characters, the current time in UTC
        // is returned unchanged.
        Calendar calendar = Calendar.getInstance(Util.UTC);

        String t = default_time;
        int hh = 0;
        int mm = 0;

        if (TextUtils.isEmpty(defaultDateForUI) == false && defaultDateForUI.length() >= 8)
        {
            // The time is applied only when it has exactly four characters; otherwise the result
            // is midnight. For example, "0930" gives hh 9 and mm 30. If the hour parses but the
            // minute does not, the hour is kept and the minute stays 0.
            if (TextUtils.isEmpty(t) == false && t.length() == 4)
            {
                try
                {
                    String hour = t.substring(0, 2);
                    hh = Integer.parseInt(hour);
                    String minute = t.substring(2);
                    mm = Integer.parseInt(minute);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            // All three parses finish before any set call, so a bad date leaves the calendar at
            // the current time rather than partly changed.
            try
            {
                String y = defaultDateForUI.substring(0, 4);
                int year = Integer.parseInt(y);

                String m = defaultDateForUI.substring(4, 6);
                int month = Integer.parseInt(m);

                // The day takes everything after the sixth character, so any extra trailing
                // characters make parseInt throw.
                String d = defaultDateForUI.substring(6);
                int day = Integer.parseInt(d);

                calendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based. The max keeps a month of "00" at January instead
                // of a negative index.
                calendar.set(Calendar.MONTH, Math.max(0, month - 1));
                calendar.set(Calendar.DAY_OF_MONTH, day);

                calendar.set(Calendar.HOUR_OF_DAY, hh);
                calendar.set(Calendar.MINUTE, mm);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }

        return calendar;
    }

    public static long parseMillis(String date)
    {
        // On a ParseException the result stays 0, which callers cannot tell apart from the epoch.
        long millis = 0;

        try
        {
            DateFormat dateFormat = Util.getCompactDateFormat();
            // Each call creates a format and sets it to UTC, the same zone toCalendar uses.
            dateFormat.setTimeZone(Util.UTC);
            Date date_ = dateFormat.parse(date);
            millis = date_.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return millis;
    }

    public String getDefaultDateForUI()
    {
        return defaultDateForUI;
    }

    public String getEnd()
    {
        return end;
    }

    public long getEndMillis()
    {
        return parseMillis(end);
    }

    public ArrayList getExcludedDates()
    {
        // Returns null, not an empty list, when there are no exclusions.
        ArrayList excludedDates = null;

        int length = excludes == null ? 0 : excludes.size();

        if (length != 0)
        {
            // The LinkedHashSet drops days repeated across overlapping ranges and keeps first-seen
            // order.
            Set<String> excluded = new LinkedHashSet<>();

            for (int j = 0; j < length; j++)
            {
                DatePickerRange dateRange = excludes.get(j);

                long iMillis = parseMillis(dateRange.getStart());
                long endMillis = parseMillis(dateRange.getEnd());

                // The flag forces the start day into the set even when end is before start. For
                // example, if end fails to parse, endMillis is 0 and only the start day is added.
                boolean once = true;

                while (once || iMillis <= endMillis)
                {
                    excluded.add(Util.getSlashDateFormat().format(iMillis));

                    once = false;
                    // Steps forward by a fixed 24 hours of UTC milliseconds.
                    iMillis += DateUtils.DAY_IN_MILLIS;
                }
            }

            // A raw list whose elements are the formatted date strings.
            excludedDates = new ArrayList(excluded);
        }

        return excludedDates;
    }

    public void setDefaultTime(String default_time)
    {
        this.default_time = default_time;
    }

    public String getStart()
    {
        return start;
    }

    public long getStartMillis()
    {
        return parseMillis(start);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor's read order.
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(description);
        dest.writeString(defaultDateForUI);
        dest.writeTypedList(excludes);
        dest.writeString(default_time);
    }
}
