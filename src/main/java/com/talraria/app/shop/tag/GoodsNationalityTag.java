/*
 * Keeps an editable nationality field in sync with a Goods.BuyNationality item. updateView stores
 * the item and loads its text. The text-change handler writes each edit into the stored item and
 * reports non-empty text to the modified listener. Data of any other type clears the stored item,
 * so edits then only notify.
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

public class GoodsNationalityTag extends GoodsTag {

    @BindView(R.id.nationality)
    EditText mNationality;

    private Goods.BuyNationality mData;

    public GoodsNationalityTag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    @OnTextChanged(R.id.nationality)
    public void afterTextChanged(Editable editable) {
        if (null != mData) {
            mData.withNationality(editable.toString());
        }

        if (null!=mModifiedListener && null != editable && editable.length() > 0) {
            mModifiedListener.onItemModified(53);
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        mData = data instanceof Goods.BuyNationality ? (Goods.BuyNationality) data : null;

        String nationality = null == mData ? null : mData.nationality();
        mNationality.setText(nationality);
        // Puts the cursor after the loaded text. A null value leaves the field empty, so the
        // position is 0.
        mNationality.setSelection(null==nationality?0:nationality.length());
    }
}
