/*
 * Fills a checkout-style Firebase event with currency, total value and line items for itinerary
 * goods. The constructor's tag argument becomes the event name, which lets subclasses reuse this
 * class.
 */
package com.talraria.app.analytics;

import android.os.Bundle;

import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GABeginCheckout extends GAnalytics {

    ItineraryGoods mDat;

    public GABeginCheckout(ItineraryGoods dat, String tag) {
        mDat = dat;
        setEvent(tag);
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        // With no goods the bundle stays empty, and send treats that as nothing to log.
        if (mDat != null) {
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, mDat.priceUnit().currency());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, mDat.totalPrice());
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, goodsToItems(mDat));
        }

        return bundle;
    }
}
