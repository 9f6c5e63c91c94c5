/*
 * An empty class with no state. The result launcher holds one instance of it.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditActivityResultDiffDebugModule {
}
