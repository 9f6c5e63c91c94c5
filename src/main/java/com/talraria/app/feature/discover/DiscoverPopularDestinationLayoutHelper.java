/*
 * Declares an empty package-private final class with no members.
 */
package com.talraria.app.feature.discover;

final class DiscoverPopularDestinationLayoutHelper {
}
