/*
 * Wraps a fixed title string so it can be used wherever a Goods.Title is expected.
 */
package com.talraria.app.shop.categories.itinerary;

import com.talraria.app.shop.Goods;

public class ItineraryTitle implements Goods.Title {
    private String mTitle;

    public ItineraryTitle(String title) {
        mTitle = title;
    }

    @Override
    public final String title() {
        return mTitle;
    }
}
