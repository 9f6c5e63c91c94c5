package com.talraria.app.feature.trip.edit.util;

public class TripEditApiActions {
    /** Returns true when any of the given values is null. */
    public static boolean hasNull(Object... values) {
        // With no arguments the loop never runs and false is returned.
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
