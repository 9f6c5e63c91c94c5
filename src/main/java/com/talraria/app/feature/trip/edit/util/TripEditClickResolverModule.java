/*
 * Class with no state; the overflow actions bridge receives one as an argument.
 */
package com.talraria.app.feature.trip.edit.util;

public class TripEditClickResolverModule {
}
