/*
 * Shows a radio choice between Google Pay and credit card for an order item and writes the choice
 * back into a Goods.BuyerPayWay. updateView detaches itself as the group's listener, clears the
 * group, checks a button from the item, hides Google Pay unless the item supports it, and then
 * reattaches. User changes then reach onCheckedChanged, which stores 0 or 1 and notifies the
 * modified listener.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsPayWayTag extends GoodsTag implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.payWayGroup)
    RadioGroup mPayWayGroup;

    @BindView(R.id.googlePay)
    RadioButton mGooglePay;

    @BindView(R.id.creditCard)
    RadioButton mCreditCard;

    private Goods.BuyerPayWay mPayWay;

    public GoodsPayWayTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object tag) {
        // The listener is detached first so that clearCheck and setChecked below do not run
        // onCheckedChanged, which would write into the item and notify as if the user had chosen.
        mPayWayGroup.setOnCheckedChangeListener(null);
        mPayWayGroup.clearCheck();

        mPayWay = tag instanceof Goods.BuyerPayWay ? (Goods.BuyerPayWay) tag : null;

        if (mPayWay != null) {
            switch (mPayWay.payWay()) {
                case 0:
                    mGooglePay.setChecked(true);
                    break;
                case 1:
                    mCreditCard.setChecked(false);
                    break;
            }
        }

        // Google Pay shows only when the tag also implements Goods.Supported and reports support;
        // otherwise the button is GONE.
        boolean isGooglePay = (tag instanceof Goods.Supported) && ((Goods.Supported) tag).isSupportGooglePay();

        mGooglePay.setVisibility(isGooglePay ? View.VISIBLE : View.GONE);
        mPayWayGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int viewId) {
        // With no item or no listener the change is neither stored nor reported.
        if (mModifiedListener == null || mPayWay == null) {
            return;
        }
        // Only the credit card button maps to 1; any other id, such as googlePay, maps to 0.
        final int value = viewId == R.id.creditCard ? 1 : 0;
        mPayWay.setPayWay(value);
        mModifiedListener.onItemModified(14, value);

        if (value == 1) {
            mCreditCard.setChecked(false);
        }
    }
}
