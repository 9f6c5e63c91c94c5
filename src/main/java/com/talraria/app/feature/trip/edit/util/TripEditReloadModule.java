/*
 * Holds two empty nested interfaces that declare no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditReloadModule {

  public interface RequestPoisAction {}

  public interface GetTripPoiByDayDispatcher {}

}
