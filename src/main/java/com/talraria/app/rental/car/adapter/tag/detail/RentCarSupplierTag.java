/*
 * Renders the supplier block of a rental detail from the Goods.Merchant inside a
 * Rent.RentSupplier. It sets the logo image and one line of text. When merchantId() is empty, the
 * text falls back to _FORMAT filled with the merchant name and email.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.fresco.TalrariaImageView;

public class RentCarSupplierTag extends GoodsTag {

    /**
     * Format string, read from resources by the view binding. String.format fills it with
     * merchantName() and then merchantEmail().
     */
    @BindString(R.string._this_product_is_provided_by_1s_2s_)
    String _FORMAT;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.logo)
    TalrariaImageView mBrand;

    public RentCarSupplierTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Rent.RentSupplier) {
            Rent.RentSupplier rentSupplier = (Rent.RentSupplier) data;

            Goods.Merchant merchant = rentSupplier.merchant();

            mBrand.setImage(merchant.merchantPhone());

            String text = merchant.merchantId();

            // If merchantId() is null or "", the text becomes String.format(_FORMAT, name, email).
            // For example, name N and email E give _FORMAT with N and E filled in, in that order.
            if (TextUtils.isEmpty(text)) {
                text = String.format(_FORMAT
                        , merchant.merchantName()
                        , merchant.merchantEmail());
            }

            mText.setText(text);
        }
    }
}
