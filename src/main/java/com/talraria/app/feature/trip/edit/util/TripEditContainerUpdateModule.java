/*
 * An empty class with no fields, methods or nested types.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditContainerUpdateModule {

}
