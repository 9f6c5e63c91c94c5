/*
 * Marks a picker image with its date, split into UTC year, month and day plus two labels in the
 * device locale. The day label uses "MMM dd, yyyy" and the month label "MMM yyyy". equals accepts
 * the inherited equality and otherwise matches two ImageDate objects by hash code.
 */
package com.talraria.app.feature.journals.picker;

import com.talraria.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ImageDate extends ImageExt
{
    /**
     * Stays 0 when the constructor gets a negative value.
     */
    long date;
    String _mmHHYYYY;
    String _YYYYMM;

    private final int mYear;
    private final int mMonth;
    private final int mDayOfMonth;

    /**
     * A negative millis means no date: year, month and day become 0 and both labels empty. Dates are
     * read in UTC, so the day never shifts with the device zone.
     */
    public ImageDate(long millis)
    {
        super();

        // Zero counts as a date. For example, 86400000 gives year 1970, month 1, day 2 and, in an
        // English locale, the labels "Jan 02, 1970" and "Jan 1970".
        if (millis > -1L)
        {
            TimeZone zone = Util.UTC;
            Calendar instance = Calendar.getInstance(zone);
            instance.setTimeInMillis(millis);

            mYear = instance.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3. The range
            // is 1 to 12, with 0 only when there is no date.
            mMonth = instance.get(Calendar.MONTH) + 1;
            mDayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            date = millis;

            SimpleDateFormat ft = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            // The formatters share the Calendar's zone, so the labels always agree with the year,
            // month and day fields.
            ft.setTimeZone(zone);
            _mmHHYYYY = ft.format(millis);

            SimpleDateFormat _ft = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
            _ft.setTimeZone(zone);
            _YYYYMM=_ft.format(millis);
        }
        else
        {
            mYear = mMonth = mDayOfMonth = 0;

            _YYYYMM=_mmHHYYYY="";
        }
    }

    public final int getMonth()
    {
        return mMonth;
    }

    public final int getYear()
    {
        return mYear;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean equals = super.equals(obj);
        // When the inherited equals fails and obj is an ImageDate, the result rests on the
        // hashCode that this class inherits, because it does not override it.
        return !equals && obj instanceof ImageDate ? obj.hashCode() == hashCode() : equals;
    }
}
