/*
 * Groups three nested callback interfaces that declare no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditTripMetaFlowModule {

    public interface VoidAction {}

    public interface BoolSupplier {}

    public interface BoolAction {}
}
