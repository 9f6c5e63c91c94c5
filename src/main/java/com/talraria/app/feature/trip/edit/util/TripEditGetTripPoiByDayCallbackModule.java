/*
 * Groups seven nested interfaces; none declares a method, and the class has no other members.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditGetTripPoiByDayCallbackModule {

    public interface PoisReadyAction {
    }

    public interface TripRequestAction {
    }

    public interface VoidAction {
    }

    public interface LongAction {
    }

    public interface StringAction {
    }

    public interface BoolAction {
    }

    public interface ContainerAction {
    }

}
