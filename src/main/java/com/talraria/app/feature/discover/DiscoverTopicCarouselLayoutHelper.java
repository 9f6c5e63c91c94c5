/*
 * Holds a private banner height ratio of 0.35, the factor the group tag also applies inline.
 */
package com.talraria.app.feature.discover;

final class DiscoverTopicCarouselLayoutHelper {

    private static final float BANNER_HEIGHT_RATIO = 0.35f;
}
