/*
 * Groups six empty nested interfaces that declare no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditPrimaryCaseModule {

  public interface BoolAction {}

  public interface IntAction {}

  public interface VoidAction {}

  public interface PoiTagAction {}

  public interface IntentAction {}

  public interface ViewAction {}

}
