/*
 * Holds one private boolean awaiting-decision flag, which starts false by Java default.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditApiTopToolsGateModule {

    private boolean mIsAwaitingApiTopToolsDecision;
}
