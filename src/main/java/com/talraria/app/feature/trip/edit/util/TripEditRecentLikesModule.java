/*
 * Declares an empty class with no fields or methods.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditRecentLikesModule {

}
