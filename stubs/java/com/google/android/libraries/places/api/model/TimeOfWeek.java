// Stand-in for com.google.android.libraries.places:places (api.model.TimeOfWeek), which no
// registry serves here: a day of the week with a time of that day.
package com.google.android.libraries.places.api.model;

public final class TimeOfWeek {
    private final DayOfWeek day;
    private final LocalTime time;

    private TimeOfWeek(DayOfWeek day, LocalTime time) {
        this.day = day;
        this.time = time;
    }

    public static TimeOfWeek newInstance(DayOfWeek day, LocalTime time) {
        if (day == null || time == null) {
            throw new NullPointerException("day and time are required");
        }
        return new TimeOfWeek(day, time);
    }

    public DayOfWeek getDay() {
        return day;
    }

    public LocalTime getTime() {
        return time;
    }
}
