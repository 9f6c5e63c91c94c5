/*
 * Declares two empty nested interfaces, VoidAction and BoolAction, and nothing else.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditEditModeModule {

    public interface VoidAction {
    }

    public interface BoolAction {
    }

}
