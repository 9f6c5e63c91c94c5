/*
 * Holds one empty nested interface with no methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditPrimaryClickModule {

  public interface IntAction {}

}
