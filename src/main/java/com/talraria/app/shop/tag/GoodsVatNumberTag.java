/*
 * Row with an editable VAT number. updateView attaches a Goods.VatRule and shows its number. Each
 * text change writes the text back into that rule and, when the field is not empty, tells the
 * modified listener with code 33.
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

public class GoodsVatNumberTag extends GoodsTag {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.vatNumber)
    EditText mInvoiceNumber;
    private Goods.VatRule mVat;

    public GoodsVatNumberTag(int itemViewResId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(itemViewResId, context, onClickListener, parent);
    }

    @OnTextChanged(R.id.vatNumber)
    public void afterTextChanged(Editable editable) {
        if (mVat != null) {
            mVat.setVatNumber(editable.toString());
        }

        if (mModifiedListener != null && editable != null && editable.length() > 0) {
            mModifiedListener.onItemModified(33);
        }
    }
    @Override
    public final void updateView(int position, Object obj) {
        // mVat is replaced before setText, so the text change fired by setText writes into the new
        // rule and not into the previous row's rule.
        mVat = obj instanceof Goods.VatRule ? (Goods.VatRule) obj : null;
        mInvoiceNumber.setText(mVat != null ? mVat.vatNumber() : null);
    }
}
