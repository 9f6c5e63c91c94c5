/*
 * Logs the Firebase view_item event for one product. The constructor converts the numeric product
 * type to its category text, and populateBundle sends currency, value and a single item with no
 * variant or quantity.
 */
package com.talraria.app.analytics;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAViewItem extends GAnalytics {

    private String
            mId,
            mName,
            mCategory,
            mBrand,
            mCurrency;

    private double
            mValue;

    public GAViewItem(String id, String name, int productType, String brand, String currency, double value ) {

        mId = id;
        mName = name;
        mCategory = DiscoverSuggestionsResult.Social.productTypeText(productType);
        mBrand = brand;
        mCurrency = currency;
        mValue = value;

        setEvent(FirebaseAnalytics.Event.VIEW_ITEM);
    }

    @Override
    public final Bundle populateBundle(Bundle bundle) {
        // A null or empty id suppresses the event.
        if (TextUtils.isEmpty(mId)) {
            bundle = null;
        } else {
            // Quantity -1 leaves out the quantity key and the null variant leaves out
            // item_variant. The item price is 0, while the event value carries the real amount.
            Bundle itemBundle = createItemBundle(mId, mName, mCategory, mBrand, null, -1, 0);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, mCurrency);
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, mValue);
            bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{itemBundle});
        }

        return bundle;
    }
}
