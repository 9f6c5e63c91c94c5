/*
 * One checkbox listener serves two kinds of tag, selected by type. Type 0 writes the checked state
 * into a foreigner-buyer value and reports code 51 with that value. Any other type treats the tag
 * as a redeem tag: it refreshes the tag's text from redeem.withRedeemed(isChecked), sets the
 * checkbox opacity and reports code 59.
 */
package com.talraria.app.shop.tag;

import android.widget.CompoundButton;

import com.talraria.app.shop.Goods;

public final class GoodsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object value;
    public final GoodsTag tag;

    public GoodsCheckedListener(GoodsTag tag, Object obj, int i) {
        this.type = i;
        this.tag = tag;
        this.value = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final Object value = this.value;
        final GoodsTag tag = this.tag;

        switch (type) {
            // Type 0 needs value to be a Goods.BuyerForeigner and tag a GoodsForeignerTag, or the
            // casts throw ClassCastException.
            case 0:
                ((Goods.BuyerForeigner) value).setBuyerForeigner(isChecked);
                {
                    GoodsForeignerTag foreignerTag = (GoodsForeignerTag) tag;

                    if (foreignerTag.mModifiedListener != null) {
                        foreignerTag.mModifiedListener.onItemModified(51, value);
                    }
                }
                break;
            // Every type other than 0, not just one particular value, expects a Goods.Redeem value
            // and a GoodsRedeemTag.
            default:
                Goods.Redeem redeem = (Goods.Redeem) value;
                GoodsRedeemTag redeemTag = (GoodsRedeemTag) tag;
                redeemTag.updateRedeemText(redeem.withRedeemed(isChecked));
                // An unchecked box shows at half opacity and a checked one at full.
                redeemTag.mRedeemCheck.setAlpha(isChecked ? 1.0F : 0.5F);

                if (redeemTag.mModifiedListener != null) {
                    redeemTag.mModifiedListener.onItemModified(59);
                }
        }
    }
}
