/*
 * Binds an editable surname field to a Goods.Surname record. updateView loads the record's text
 * into the field and marks the title as required, and each text change writes the whole text back
 * into the record. Item-modified code 54 is sent only for non-empty text typed after binding, not
 * for text set by updateView.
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

public class GoodsSurnameTag extends GoodsTag {

    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.surname)
    EditText mSurname;

    private Goods.Surname mData;

    /**
     * Set to true only while updateView sets the text, so that the change callback this triggers
     * is not reported as a user edit.
     */
    private boolean mBinding;

    public GoodsSurnameTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup container)
    {
        super(layoutRes, context, onClickListener, container);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        final Goods.Surname surname = data instanceof Goods.Surname ? (Goods.Surname) data : null;

        mData = surname;

        final String contents = surname == null ? null : surname.surname();
        mBinding = true;
        mSurname.setText(contents);
        mBinding = false;
        // The caret goes to the end of the loaded text, or to 0 when there is none.
        mSurname.setSelection(contents == null ? 0 : contents.length());

        updateRequiredPrefix(mTitle, data, "name");
    }

    @OnTextChanged(R.id.surname)
    public void afterTextChanged(Editable e)
    {
        if (mData != null)
        {
            mData.withSurname(e.toString());
        }

        if(!mBinding && mModifiedListener != null && e != null && e.length() > 0) {
            mModifiedListener.onItemModified(54);
        }
    }
}
