/*
 * Holds a log tag constant and five nested interfaces, none of which declares a method.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditDayGroupClickModule {

    private static final String TAG = "TripDayGroupClick";

    public interface BeginManualRequestAction {
    }

    public interface DeleteDayRequestAction {
    }

    public interface ReindexAction {
    }

    public interface VoidAction {
    }

    public interface ScrollAction {
    }

}
