/*
 * Declares a class with no fields or methods; TripEditCacheApiDiffSortList points to one.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditCacheApiDiffModule {
}
