/*
 * Builds a "dd-MMM-yyyy HH:mm" UTC string from a date string and an optional time string in the
 * same format. If the date falls before today, it is moved forward to today. With a raw time, its
 * hours and minutes replace the date's time of day; without one, the date's own time is kept. Any
 * parse failure returns prefixedDate unchanged.
 */
package com.talraria.app.feature.trip.route;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class TripFlightPrefixedDateResolver {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Compares whole days only. The subject's day is taken in UTC, while the minimum's fields are
     * read in that calendar's own zone. An earlier subject gets only its year, month and day
     * replaced: a subject on the 3rd at 10:30 with a minimum on the 5th becomes the 5th at 10:30.
     */
    public static void raiseDateTo(Calendar subjectUtc, Calendar minimumUtc) {
        Calendar subjectDay = Calendar.getInstance(UTC);
        subjectDay.setTimeInMillis(subjectUtc.getTimeInMillis());
        subjectDay.set(Calendar.HOUR_OF_DAY, 0);
        subjectDay.set(Calendar.MINUTE, 0);
        subjectDay.set(Calendar.SECOND, 0);
        subjectDay.set(Calendar.MILLISECOND, 0);
        Calendar minimumDay = Calendar.getInstance(UTC);
        minimumDay.set(
                minimumUtc.get(Calendar.YEAR),
                minimumUtc.get(Calendar.MONTH),
                minimumUtc.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        minimumDay.set(Calendar.MILLISECOND, 0);
        // A subject on the same day or later is left untouched.
        if (subjectDay.before(minimumDay)) {
            subjectUtc.set(Calendar.YEAR, minimumDay.get(Calendar.YEAR));
            subjectUtc.set(Calendar.MONTH, minimumDay.get(Calendar.MONTH));
            subjectUtc.set(Calendar.DAY_OF_MONTH, minimumDay.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static String resolveDateTime(String prefixedDate, String rawDepartureTime) {
        // Uses the default zone, so "today" follows the device's date even though the strings are
        // read as UTC.
        Calendar today = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
        format.setTimeZone(UTC);
        if (rawDepartureTime == null || rawDepartureTime.length() == 0) {
            try {
                Date parsedDateTime = format.parse(prefixedDate);
                if (parsedDateTime == null) {
                    return prefixedDate;
                }
                Calendar calendar = Calendar.getInstance(UTC);
                calendar.setTime(parsedDateTime);
                raiseDateTo(calendar, today);
                return format.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Date parsedDate = format.parse(prefixedDate);
                // The time must also be a full "dd-MMM-yyyy HH:mm" string, since the same format
                // parses it; only its hours and minutes are used.
                Date parsedTime = format.parse(rawDepartureTime);
                if (parsedDate == null || parsedTime == null) {
                    return prefixedDate;
                }
                Calendar calendar = Calendar.getInstance(UTC);
                calendar.setTime(parsedDate);
                raiseDateTo(calendar, today);
                Calendar timeCalendar = Calendar.getInstance(UTC);
                timeCalendar.setTime(parsedTime);
                // Applied after raiseDateTo, so the day may move but the requested time of day
                // always wins.
                calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return format.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached after a ParseException in either branch, returning the input as given.
        return prefixedDate;
    }
}
