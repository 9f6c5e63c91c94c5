/*
 * Row for choosing payment with a new credit card. updateView syncs the radio button and the
 * card-input panel's visibility from a Goods.BuyerCard, then hands the same data to bindCard. When
 * the user toggles the button, the new state is written back to that card and reported through
 * mModifiedListener.
 */
package com.talraria.app.shop.tag.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class GoodsPayWayNewCreditCardTag extends CardInputTag
{
    @BindView(R.id.newCreditCard)
    MaterialRadioButton mNewRadioBtn;

    @BindView(R.id.cardInput)
    View mCardInput;

    @BindDimen(R.dimen.booking_offset_spinner)
    int HEIGHT;

    @BindDimen(R.dimen.t16)
    int PADDING;

    private Goods.BuyerCard mLegacyCard;

    public GoodsPayWayNewCreditCardTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_goods_pay_way_new_creadit_card, context, onClickListener,
                parent);
    }

    @Override
    public void updateView(int type, Object o)
    {
        // The listener is detached while the checked state is set from data, so that setChecked
        // does not report a user change. It is reattached as the last step.
        mNewRadioBtn.setOnCheckedChangeListener(null);
        // Any other type, including null, leaves mLegacyCard null. This skips the sync below and
        // makes the listener return early on later toggles.
        mLegacyCard = o instanceof Goods.BuyerCard ? (Goods.BuyerCard) o : null;

        if (mLegacyCard != null)
        {
            boolean isChecked = mLegacyCard.isChecked();
            mNewRadioBtn.setChecked(isChecked);

            View cardInput = mCardInput;
            cardInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Focus moves to the first card field only when the panel has just been made visible.
            if (isChecked) { mArea1.requestFocus(); }
        }

        bindCard(o);

        setBrandIcon(R.drawable.ic_credit_card);


        mNewRadioBtn.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (mModifiedListener == null || mLegacyCard == null)
            { return; }

            mLegacyCard.setChecked(isChecked);

            // 26: the new credit card option was (un)checked
            mModifiedListener.onItemModified(26, mLegacyCard);
        }
    };

    @Override
    public void setBrandIcon(int drawableId)
    {
        // The drawable sits at the button's start with its intrinsic size; the zeros leave the
        // top, right and bottom slots empty.
        mNewRadioBtn.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }
}
