/*
 * Binds a Goods.GiveName to an EditText under a PrefixTextView title. Each text change is copied
 * into the model, and code 55 is sent for non-empty text. updateView fills the field and has the
 * title's required marker refreshed under the key "name".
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

public class GoodsGiveNameTag extends GoodsTag {

    @BindView(R.id.title)
    PrefixTextView mTitle;
    @BindView(R.id.giveName)
    EditText mGiveName;

    private Goods.GiveName mData;

    public GoodsGiveNameTag(int i, Context context, View.OnClickListener displayActivity, ViewGroup parent) {
        super(i, context, displayActivity, parent);
    }

    @Override
    public final void updateView(int type, Object object) {
        // A non-GiveName object clears the model reference and the field.
        Goods.GiveName data = object instanceof Goods.GiveName ? (Goods.GiveName) object : null;
        mData = data;
        String name = data!=null ? data.givenName() : null;
        // setText here fires the bound text listener, so a non-empty name is written back to mData
        // and also reports 55.
        mGiveName.setText(name);
        // Moves the cursor to the end of the name, or to 0 when it is null.
        mGiveName.setSelection(name==null ? 0 : name.length());
        updateRequiredPrefix(mTitle, object, "name");
    }

    @OnTextChanged(R.id.giveName)
    public void afterTextChanged(Editable s) {
        // With no model bound, the text is not stored, but a non-empty change is still reported.
        if (null != mData) {
            mData.withGivenName(s.toString());
        }
        if (null!=mModifiedListener && null!=s && s.length()>0) {
            mModifiedListener.onItemModified(55);
        }
    }
}
