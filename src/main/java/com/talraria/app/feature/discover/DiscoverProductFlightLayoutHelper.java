/*
 * Holds layout constants for flight product cards: card and feature sizes, item spacing in dp, and
 * a visible count of 2.75 cards with three gaps.
 */
package com.talraria.app.feature.discover;

final class DiscoverProductFlightLayoutHelper {

    static final int PRODUCT_CARD_WIDTH = 150;
    static final int PRODUCT_CARD_HEIGHT = 240;
    static final int FEATURE_CARD_WIDTH = 200;
    static final int FEATURE_CARD_HEIGHT = 150;
    static final int ITEM_SPACING_DP = 8;
    static final float PRE_TRIP_PRODUCT_VISIBLE_COUNT = 2.75f;
    static final int PRE_TRIP_PRODUCT_GAP_COUNT = 3;
    static final int DESIGN_CONTENT_WIDTH = 343;
}
