/*
 * Groups three nested interfaces that declare no methods. The class holds no state.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditAnsEventActionModule {

    public interface PoisAction {
    }

    public interface VoidAction {
    }

    public interface TripRequestProvider {
    }
}
