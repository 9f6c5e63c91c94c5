/*
 * Enumerates four calibrated-time actions: none, start, and end with or without a reload.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditCalibratedTimeModule {

    public enum Action {
        NONE,
        START,
        END_WITH_RELOAD,
        END_NO_RELOAD
    }
}
