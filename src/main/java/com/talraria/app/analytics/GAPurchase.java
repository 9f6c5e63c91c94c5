/*
 * Logs the Firebase purchase event for an itinerary order, tagged with the booking-funnel step
 * implied by the activity that logs it. trackPurchase maps the activity class to a step and
 * option, builds an instance and sends it at once. populateBundle then adds the transaction id,
 * currency, value, zero tax and shipping, line items, and the custom checkout_step and
 * checkout_option keys.
 */
package com.talraria.app.analytics;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.shop.BookingFlowActivity;
import com.talraria.app.shop.BookingOrderConfirmActivity;
import com.talraria.app.shop.BookingOrderPayByCreditCardActivity;
import com.talraria.app.shop.BookingPaymentActivity;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.product.ProductActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAPurchase extends GAnalytics {

    private String step, option;

    private ItineraryGoods mDat;

    /**
     * Steps: product 1, booking flow 2, payment 3, credit-card payment 3.1, confirmation 4. Any
     * other activity type, or null, leaves step and option null, and putString then stores null
     * values. The checks run in order, so an activity matching two branches gets the first.
     */
    public static void trackPurchase(FragmentActivity fragment, ItineraryGoods dat) {
        String STEP = null;
        String OPTION = null;

        if (fragment instanceof ProductActivity) {
            STEP = "1";
            OPTION = "JournalButtonClick";
        } else if (fragment instanceof BookingFlowActivity) {
            STEP = "2";
            OPTION = "OrderProductButtonClick";
        } else if (fragment instanceof BookingPaymentActivity) {
            STEP = "3";
            OPTION = "PaymentButtonClickGooglePay";
        } else if (fragment instanceof BookingOrderPayByCreditCardActivity) {
            STEP = "3.1";
            OPTION = "PaymentButtonClickByCreditCard";
        } else if (fragment instanceof BookingOrderConfirmActivity) {
            STEP = "4";
            OPTION = "PaymentFinished";
        }

        GAPurchase ga = new GAPurchase();
        ga.mDat = dat;
        ga.setEvent(FirebaseAnalytics.Event.PURCHASE);
        ga.option = OPTION;
        ga.step = STEP;
        // The tag is the activity's simple class name.
        ga.setTag(fragment != null ? fragment.getClass().getSimpleName() : null);
        ga.send();
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        // With no goods this returns null, so send logs nothing.
        if (mDat == null) {
            bundle = null;
        } else {
            ItineraryPrice unit = mDat.priceUnit();

            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, mDat.serialNo());
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, unit.currency());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, mDat.totalPrice());
            bundle.putDouble(FirebaseAnalytics.Param.TAX, 0);
            bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, 0);
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, goodsToItems(mDat));
            bundle.putString("checkout_step", step);
            bundle.putString("checkout_option", option);
        }
        return bundle;
    }
}
