/*
 * Shows and edits the buyer's phone number for an order item. updateView keeps the item when it is
 * a Goods.BuyerPhone, puts its phone in the field while mUpdatingView is set, and makes the row
 * invisible for buyer type 1. User edits, relayed by the binding, are copied into the kept item
 * and reported to the modified listener when non-empty. The flag keeps the programmatic setText
 * from being reported as an edit.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.view.PrefixTextView;

public class GoodsPhoneTag extends GoodsTag {
    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.phone)
    EditText mPhone;

    private Goods.BuyerPhone mBuyerPhone;

    private boolean mUpdatingView;

    public GoodsPhoneTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(resId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object tag) {
        final Goods.BuyerPhone buyerPhone = ((tag instanceof Goods.BuyerPhone)) ? (Goods.BuyerPhone) tag : null;

        // The item is stored before setText so the watcher fired by setText writes into this row's
        // item.
        mBuyerPhone = buyerPhone;
        String number = buyerPhone == null ? null : buyerPhone.phone();

        // The finally clears the flag even if setText throws, so later user edits are still
        // reported.
        mUpdatingView = true;
        try {
            mPhone.setText(number);
        } finally {
            mUpdatingView = false;
        }
        // isEmpty covers both null and "", so each puts the cursor at 0.
        mPhone.setSelection(TextUtils.isEmpty(number) ? 0 : number.length());

        // INVISIBLE, not GONE, keeps the row's space in the layout when buyerType returns 1.
        final int visibility = ((tag instanceof Goods.BuyerType) && ((Goods.BuyerType) tag).buyerType() == 1 ? View.INVISIBLE : View.VISIBLE);
        itemView.setVisibility(visibility);
        updateRequiredPrefix(mTitle, tag, "phone");
    }

    @OnTextChanged(R.id.phone)
    public void afterTextChanged(Editable editable) {
        if (mBuyerPhone != null) {
            mBuyerPhone.setPhone(editable.toString());
        }

        // Empty text, and text set while binding the row, do not notify the listener.
        if (!mUpdatingView && mModifiedListener != null && editable != null && editable.length() > 0) {
            mModifiedListener.onItemModified(11);
        }
    }
}
