/*
 * Editable delivery-address row. updateView copies the address from a Goods.BuyerDelivery into the
 * EditText. Each text change writes the text back into that object and reports it with type 1004.
 */
package com.talraria.app.shop.tag.delivery;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.PrefixTextView;

public class DeliveryAddressTag extends GoodsTag
{
    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.content)
    EditText mContent;

    private Goods.BuyerDelivery mBuyerDelivery;

    @Override
    public void updateView(int type, Object data)
    {
        // Data of any other type keeps the previous mBuyerDelivery and the current text.
        if (data instanceof Goods.BuyerDelivery)
        {
            mBuyerDelivery = (Goods.BuyerDelivery) data;
            String address = mBuyerDelivery.deliveryAddress();
            // setText fires the bound text watcher, so binding also writes the same address back
            // and notifies the listener once.
            mContent.setText(address);
        }
    }

    public DeliveryAddressTag(int layoutId, Context context, View.OnClickListener onClickListener,
                              ViewGroup parent)
    {
        super(layoutId, context, onClickListener, parent);
    }

    /**
     * Despite its name, this is invoked from the watcher's onTextChanged, so it runs during each
     * edit.
     */
    @OnTextChanged(R.id.content)
    public void afterTextChanged(Editable s)
    {
        if (mBuyerDelivery != null)
        { mBuyerDelivery.setDeliveryAddress(s == null ? "" : s.toString()); }

        // The listener is notified whether or not a delivery was bound; in the unbound case the
        // payload is null.
        if (mModifiedListener != null)
        { mModifiedListener.onItemModified(1004, mBuyerDelivery); }
    }
}
