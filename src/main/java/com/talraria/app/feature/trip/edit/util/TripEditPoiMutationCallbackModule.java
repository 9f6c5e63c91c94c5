/*
 * Declares two marker interfaces, BoolAction and VoidAction, each without methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditPoiMutationCallbackModule {

    public interface BoolAction {
    }

    public interface VoidAction {
    }
}
