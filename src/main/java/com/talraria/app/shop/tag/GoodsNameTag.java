/*
 * Keeps an editable name field in sync with a Goods.Name item, writing each edit into it and
 * notifying the modified listener when the text is not empty. updateView replaces the stored item
 * before loading its name, so the change that setText fires writes into the new item.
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
import com.talraria.app.view.PrefixTextView;

public class GoodsNameTag extends GoodsTag {

    @BindView(R.id.name)
    EditText mName;

    @BindView(R.id.title)
    PrefixTextView mTitle;

    private Goods.Name mBuyerName;

    public GoodsNameTag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    @OnTextChanged(R.id.name)
    public void afterTextChanged(Editable editable) {
        if (null != mBuyerName) {
            mBuyerName.setName(editable.toString());
        }

        if (null != mModifiedListener && null != editable && editable.length() > 0) {
            mModifiedListener.onItemModified(10);
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        mBuyerName = data instanceof Goods.Name ? ((Goods.Name) data) : null;

        String name = null == mBuyerName ? null : mBuyerName.name();

        mName.setText(name);
        // Puts the cursor after the loaded name. A null name leaves the field empty, so the
        // position is 0.
        mName.setSelection(null == name ? 0 : name.length());

        GoodsTag.updateRequiredPrefix(mTitle, data, "name");
    }
}
