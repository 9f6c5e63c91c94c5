/*
 * An empty class with no members, so it holds no state or behaviour.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditPlanAddPoiResolverModule {
}
