/*
 * Flags a calendar day whose timestamp falls before the minimum or after the maximum millisecond
 * bound, reusing one shared Calendar for every check.
 */
package com.talraria.app.rental.network.adapter.tag;

import com.talraria.app.view.calendar.CalendarMonthAdapter;

import java.util.Calendar;

public final class OutOfRangeDayFilter implements CalendarMonthAdapter.OnCalendarItemStatusListener {
    public final Calendar calendar;
    public final long minDate;
    public final long maxDate;

    public OutOfRangeDayFilter(Calendar calendar, long minDate, long maxDate) {
        this.calendar = calendar;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public final boolean checkItemStatus(int year, int month, int day) {
        Calendar calendar = this.calendar;
        // Only year, month and day are set, so the time of day already held in the shared Calendar
        // carries into each comparison.
        calendar.set(year, month, day);
        long timeInMillis = calendar.getTimeInMillis();

        return minDate > timeInMillis || timeInMillis > maxDate;
    }
}
