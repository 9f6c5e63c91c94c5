/*
 * A POI cell whose title puts the product price on the line above the parent's title.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.shop.Rent;

import java.util.ArrayList;

public class DiscoverExperiencePoiTag extends DiscoverPoiTag {

    // Bound by DiscoverExperiencePoiTag_ViewBinding.
    TextView mMerchant;
    TextView mMeta;
    TextView mPrice;

    public DiscoverExperiencePoiTag(int layoutId, Context context, View.OnClickListener listener, ViewGroup viewGroup) {
        super(layoutId, context, listener, viewGroup);
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mEntryItem;
    }

    @Override
    public final String titleOf(DiscoverLayoutCellRequest.DiscoverLayoutCell entryItem) {

        // The price and the parent title are each added only when non-empty, then joined with a
        // newline. For example, price "from 20" and title "Old Town" give "from 20\nOld Town", no
        // price gives "Old Town", and neither gives an empty string.
        ArrayList<String> texts = new ArrayList<>();
        // A null entry, extras, product or price ends the chain with null price text, which is
        // then skipped.
        DiscoverSuggestionsResult.Extra extra = entryItem == null ? null : entryItem.extras();
        Rent.RentProduct product = extra == null ? null : extra.product();
        Rent.RentPrice price = product == null ? null : product.price();
        String priceText = price == null ? null : price.description();

        if (!TextUtils.isEmpty(priceText)) {
            texts.add(priceText);
        }

        String poiText = super.titleOf(entryItem);

        if (!TextUtils.isEmpty(poiText)) {
            texts.add(poiText);
        }

        return TextUtils.join("\n", texts.toArray());
    }
}
