/*
 * Declares an empty package-private final class with no members.
 */
package com.talraria.app.feature.explore.enter;

final class CityGuideEntryPolicy {}
