/*
 * Reuses the begin-checkout bundle unchanged; only the event name, passed as tag, differs.
 */
package com.talraria.app.analytics;

import com.talraria.app.shop.categories.itinerary.ItineraryGoods;

public class GAAddedToCart extends GABeginCheckout {
    public GAAddedToCart(ItineraryGoods dat, String tag) {
        super(dat, tag);
    }
}
