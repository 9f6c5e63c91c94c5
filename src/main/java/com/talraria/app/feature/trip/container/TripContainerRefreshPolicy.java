/*
 * Declares an empty, package-private final class with no fields or methods.
 */
package com.talraria.app.feature.trip.container;

final class TripContainerRefreshPolicy {}
