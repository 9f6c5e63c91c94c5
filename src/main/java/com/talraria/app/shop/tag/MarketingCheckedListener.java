/*
 * Writes a marketing-consent checkbox change into the buyer's marketing element through
 * marketingTMNEWA. If the tag has a modified listener, it then reports code 60 with the stored
 * value, passed through untouched. The clicked button itself is ignored.
 */
package com.talraria.app.shop.tag;

import android.widget.CompoundButton;

import com.talraria.app.shop.Goods;

public final class MarketingCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final Object value;
    public final Goods.BuyerMarketingElement element;
    public final GoodsMarketingTmnewaTag tag;

    public MarketingCheckedListener(
            GoodsMarketingTmnewaTag tag,
            Goods.BuyerMarketingElement element,
            Object value) {
        this.tag = tag;
        this.element = element;
        this.value = value;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.element.marketingTMNEWA(isChecked);
        if (tag.mModifiedListener != null) {
            tag.mModifiedListener.onItemModified(60, this.value);
        }
    }
}
