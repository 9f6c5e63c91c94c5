/*
 * Builds the Firebase add_payment_info event for an itinerary order. The constructor stores the
 * goods and fixes the event name, and GAnalytics.send calls populateBundle to fill in currency,
 * total value, payment type and line items.
 */
package com.talraria.app.analytics;

import android.os.Bundle;

import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAAddPaymentInfo extends GAnalytics {

    ItineraryGoods mDat;

    public GAAddPaymentInfo(ItineraryGoods dat) {
        mDat = dat;
        setEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO);
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        ItineraryGoods dat = mDat;
        if (dat == null) {
            // Returning null makes send skip logging.
            bundle = null;
        } else {
            ItineraryPrice unit = dat.priceUnit();
            String type = "unknown";

            int payWay = mDat.payWay();
            // Pay-way codes other than 0, 1 and 3 keep the label "unknown".
            switch (payWay) {
                case 1:
                    type = "CreditCard";
                    break;
                case 0:
                    type = "Google Pay";
                    break;
                case 3:
                    type = "Legacy CreditCard";
                    break;
            }

            // A missing price unit leaves the currency null.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, unit != null ? unit.currency() : null);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, mDat.totalPrice());
            bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, type);
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, goodsToItems(mDat));
        }

        return bundle;
    }
}
