/*
 * Declares two empty nested interfaces: a trip request provider and a void action.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditCheckPoiInTripCallbackModule {

    public interface TripRequestProvider { }

    public interface VoidAction { }
}
