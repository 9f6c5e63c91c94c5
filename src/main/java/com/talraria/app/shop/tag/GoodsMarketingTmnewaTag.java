/*
 * Shows a marketing opt-in checkbox between header and footer texts taken from a
 * Goods.BuyerMarketing item. updateView loads the texts and the checked state, then attaches a
 * fresh listener tied to this item. When the user toggles the box, the listener writes the new
 * state into the marketing object and reports it, with the data, to the modified listener. Data of
 * any other type leaves the row unchanged.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;

public class GoodsMarketingTmnewaTag extends GoodsTag {

    public static final int DEFAULT_STATE = 0;

    @BindView(R.id.header)
    AppCompatTextView mHeader;

    @BindView(R.id.text)
    CheckBox mText;

    @BindView(R.id.footer)
    AppCompatTextView mFooter;

    public GoodsMarketingTmnewaTag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    @Override
    public final void updateView(int position, Object data) {

        if (data instanceof Goods.BuyerMarketing) {
            final ItineraryMarketingSupply.ItineraryMarketingTMNEWA supplyMarketing = ((Goods.BuyerMarketing) data).buyerMarketingSupply().supplyMarketing();
            mHeader.setText(supplyMarketing.getHeader());
            mFooter.setText(supplyMarketing.getFooter());

            // Detach the listener so restoring the state does not report a change
            mText.setOnCheckedChangeListener(null);
            mText.setChecked(supplyMarketing.isChecked2());
            mText.setText(supplyMarketing.getCheckbox());
            // A new listener on each bind keeps a recycled row from writing into the item it
            // showed before.
            mText.setOnCheckedChangeListener(new MarketingCheckedListener(this, supplyMarketing, data));
        }
    }

    /**
     * Static, so it reaches the tag only through TAG, and it fixes its marketing object and data
     * when it is created.
     */
    private static class MarketingCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private final ItineraryMarketingSupply.ItineraryMarketingTMNEWA MARKETING;
        private final Object DATA;
        private final GoodsMarketingTmnewaTag TAG;

        MarketingCheckedListener(GoodsMarketingTmnewaTag tag, ItineraryMarketingSupply.ItineraryMarketingTMNEWA marketing, Object data) {
            TAG = tag;
            MARKETING = marketing;
            DATA = data;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // With no modified listener set, a toggle changes only the checkbox, not the marketing
            // object.
            if (null != TAG.mModifiedListener) {
                MARKETING.marketingTMNEWA(isChecked);

                // setChecked with the current value returns without firing listeners, so this call
                // does not recurse.
                if (null != compoundButton) {
                    ((Checkable) compoundButton).setChecked(isChecked);
                }
                // The pair carries the new checked state first and the bound data second.
                TAG.mModifiedListener.onItemModified(60, new Pair<>(isChecked, DATA));
            }
        }
    }
}
