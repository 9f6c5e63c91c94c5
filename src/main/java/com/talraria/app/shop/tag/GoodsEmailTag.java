/*
 * Binds an email EditText to a Goods.BuyerEmail, copying each edit into the model. It reports code
 * 12 to mModifiedListener for a non-empty edit typed by the user. updateView raises mBinding while
 * it fills the field, so the text listener can tell its own writes from user input.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsEmailTag extends GoodsTag {

    @BindView(R.id.email)
    EditText mEmail;

    private Goods.BuyerEmail mBuyerEmail;

    /**
     * True only while updateView is setting the text.
     */
    private boolean mBinding;

    public GoodsEmailTag(int i, Context context, View.OnClickListener displayActivity, ViewGroup parent) {
        super(i, context, displayActivity, parent);
    }

    @OnTextChanged(R.id.email)
    public void afterTextChanged(Editable s) {
        if (mBuyerEmail != null) {
            mBuyerEmail.setEmail(s.toString());
        }
        if (!mBinding && null!=mModifiedListener && null!=s && s.length()>0) {
            mModifiedListener.onItemModified(12);
        }
    }

    @Override
    public final void updateView(int type, Object object) {
        // A non-BuyerEmail object clears both the model reference and the field.
        Goods.BuyerEmail buyerEmail = object instanceof Goods.BuyerEmail ? (Goods.BuyerEmail) object : null;
        mBuyerEmail = buyerEmail;
        String email = buyerEmail!=null ? buyerEmail.email() : null;
        mBinding = true;
        // The finally makes sure mBinding drops back to false even if setText throws.
        try {
            mEmail.setText(email);
        } finally {
            mBinding = false;
        }
        // Puts the cursor at the end of the text, or at 0 when the text is null.
        mEmail.setSelection(email==null ? 0 : email.length());
    }
}
