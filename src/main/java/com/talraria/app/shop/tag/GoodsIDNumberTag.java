/*
 * Keeps an editable ID-number field in sync with a Goods.BuyerIdNumber item. updateView stores the
 * item and loads its text into the field. The binding class forwards each text change to
 * afterTextChanged, which writes the text into whichever item is stored and notifies the modified
 * listener when the text is not empty. updateView replaces the stored item before calling setText,
 * so the change that setText fires writes into the new item, not the previous one.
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

public class GoodsIDNumberTag extends GoodsTag {

    public static final Pattern PATTERN_PASS_PORT_NUMBER = Pattern.compile("^[A-Z0-9<]{9}[0-9]{1}[A-Z]{3}[0-9]{7}[A-Z]{1}[0-9]{7}[A-Z0-9<]{14}[0-9]{2}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_JP = Pattern.compile("^[A-Z]{1}[A-Z]{1}[0-9]{7}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_ALL_INT_9 = Pattern.compile("^[0-9]{9}$");
    public static final Pattern PATTERN_PASS_PORT_NUMBER_CAP_1_INT_8 = Pattern.compile("^[A-Z]{1}[0-9]{8}$");
    public static final Pattern PATTERN_TW_ID = Pattern.compile("^[A-Z]{1}[1-2]{1}[0-9]{8}$");

    @BindView(R.id.idNumber)
    EditText mIdNumber;

    @BindView(R.id.title)
    PrefixTextView mTitle;

    private Goods.BuyerIdNumber mBuyerIdNumber;

    public GoodsIDNumberTag(Context context, ViewGroup rootView, View.OnClickListener clickListener) {
        // The field is used as soon as super returns, so the views must already be bound by then.
        // setFilters replaces any input filters declared in the layout.
        super(R.layout.adapter_item_goods_id_number, context, clickListener, rootView);
        // ID numbers are always entered in upper case
        mIdNumber.setFilters(new InputFilter[]{ allCaps });
    }

    @OnTextChanged(R.id.idNumber)
    public void afterTextChanged(Editable editable) {
        if (null != mBuyerIdNumber) {
            mBuyerIdNumber.withIdNumber(editable.toString());
        }

        if (null!=mModifiedListener && null != editable && editable.length() > 0) {
            mModifiedListener.onItemModified(56);
        }
    }

    /**
     * Instance initializers run after super returns and before the rest of the constructor body,
     * so this filter exists when the constructor installs it.
     */
    InputFilter.AllCaps allCaps = new InputFilter.AllCaps();

    @Override
    public final void updateView(int position, Object data) {
        mBuyerIdNumber = data instanceof Goods.BuyerIdNumber ? ((Goods.BuyerIdNumber) data) : null;

        String idNumber = null == mBuyerIdNumber ? null : mBuyerIdNumber.idNumber();

        mIdNumber.setText(idNumber);
        // Puts the cursor after the loaded text. With null text the field is empty, so the
        // position is 0.
        mIdNumber.setSelection(null==idNumber?0:idNumber.length());

        GoodsTag.updateRequiredPrefix(mTitle, data, "id_official");
    }
}
