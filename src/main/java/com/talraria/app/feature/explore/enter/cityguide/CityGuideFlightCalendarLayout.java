/*
 * Turns a four-digit year, a dash and a two-digit month into a Calendar set to the first day of
 * that month with its time fields cleared, and returns null for anything it cannot parse.
 */
package com.talraria.app.feature.explore.enter.cityguide;

import java.util.Calendar;

public final class CityGuideFlightCalendarLayout {

    public static Calendar parseYearMonth(String yearMonth) {
        // The whole string must match, so a one-digit month or extra text is rejected.
        if (yearMonth == null || !yearMonth.matches("\\d{4}-\\d{2}")) {
            return null;
        }

        final int year;
        final int month;
        try {
            year = Integer.parseInt(yearMonth.substring(0, 4));
            month = Integer.parseInt(yearMonth.substring(5, 7));
            if (month < 1 || month > 12) {
                return null;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setLenient(false);
            // Calendar months start at 0, so month 12 becomes 11.
            calendar.set(year, month - 1, 1);
            // getTime forces the non-lenient calendar to validate its fields; a failure throws
            // IllegalArgumentException, which is caught below and turned into null.
            calendar.getTime();

            return calendar;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
