/*
 * Holds five empty nested interfaces, none of which declares methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditProductPoiFlowModule {

  public interface VoidAction {}

  public interface BoolAction {}

  public interface BoolSupplier {}

  public interface DeletePoisAction {}

  public interface DeleteWrapperCallback {}

}
