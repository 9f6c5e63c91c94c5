/*
 * Shows and edits the passport number of an order item. updateView keeps the row's item when it is
 * a Goods.BuyerPassportNumber and puts its number in the field with the cursor at the end. Each
 * later text change, relayed by the generated binding, is copied back into that kept item and,
 * when non-empty, reported to the modified listener. An upper-case input filter is set on the
 * field once, at construction.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.view.PrefixTextView;

import java.util.regex.Pattern;

public class GoodsPassportNumberTag extends GoodsTag {
    InputFilter.AllCaps allCaps;

    public static final Pattern PATTERN_PASS_PORT_NUMBER = Pattern.compile("^[A-Z0-9<]{9}[0-9]{1}[A-Z]{3}[0-9]{7}[A-Z]{1}[0-9]{7}[A-Z0-9<]{14}[0-9]{2}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_JP = Pattern.compile("^[A-Z]{1}[A-Z]{1}[0-9]{7}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_ALL_INT_9 = Pattern.compile("^[0-9]{9}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_CAP_1_INT_8 = Pattern.compile("^[A-Z]{1}[0-9]{8}$");

    public static final Pattern PATTERN_TW_ID = Pattern.compile("^[A-Z]{1}[1-2]{1}[0-9]{8}$");

    @BindView(R.id.passportNumber)
    EditText mPassPortNumber;

    @BindView(R.id.title)
    PrefixTextView mTitle;

    private Goods.BuyerPassportNumber mBuyerPassportNumber;

    public GoodsPassportNumberTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_passport_number, context, onClickListener, parent);
        // setFilters replaces any filters the layout declared, so only the upper-case filter
        // applies; typing "ab1" stores "AB1" before afterTextChanged sees it.
        mPassPortNumber.setFilters(new InputFilter[]{(allCaps = new InputFilter.AllCaps())});
    }

    @Override
    public final void updateView(final int position, final Object tag) {
        final Goods.BuyerPassportNumber buyerPassportNumber = ((tag instanceof Goods.BuyerPassportNumber)) ? (Goods.BuyerPassportNumber) tag : null;

        // This is stored before setText below because setText fires the text watcher, and
        // afterTextChanged must write into this row's item rather than the item from the previous
        // bind.
        mBuyerPassportNumber = buyerPassportNumber;
        String number = buyerPassportNumber == null ? null : buyerPassportNumber.passportNumber();

        mPassPortNumber.setText(number);
        // A null number gives an empty field with the cursor at 0; a number such as "X1234567"
        // puts the cursor at 8.
        mPassPortNumber.setSelection(number == null ? 0 : number.length());

        updateRequiredPrefix(mTitle, tag, "id_official");
    }

    @OnTextChanged(R.id.passportNumber)
    public void afterTextChanged(Editable editable) {
        if (mBuyerPassportNumber != null) {
            mBuyerPassportNumber.setPassportNumber(editable.toString());
        }

        // Clearing the field is stored in the item but is not reported to the listener.
        if (mModifiedListener != null && editable != null && editable.length() > 0) {
            mModifiedListener.onItemModified(17);
        }
    }
}
