// Stand-in for com.google.android.libraries.places:places (api.model.LocalTime), which no
// registry serves here: a time of day as hours (0-23) and minutes (0-59).
package com.google.android.libraries.places.api.model;

public final class LocalTime {
    private final int hours;
    private final int minutes;

    private LocalTime(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public static LocalTime newInstance(int hours, int minutes) {
        if (hours < 0 || hours > 23) {
            throw new IllegalArgumentException("hours must be in 0..23: " + hours);
        }
        if (minutes < 0 || minutes > 59) {
            throw new IllegalArgumentException("minutes must be in 0..59: " + minutes);
        }
        return new LocalTime(hours, minutes);
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
