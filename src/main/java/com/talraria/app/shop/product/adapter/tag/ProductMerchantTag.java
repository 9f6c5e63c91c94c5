/*
 * Shows who provides a product as a sentence built from a merchant's name and email, next to an
 * image.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ProductMerchantTag extends ProductElementTag {

    @BindView(R.id.text)
    TextView mTitle;
    @BindView(R.id.icon)
    TalrariaImageView mIcon;
    @BindString(R.string._this_product_is_provided_by_1s_2s_)
    String FORMAT;

    public ProductMerchantTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutResId, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a Goods.Merchant leaves both views as last bound, since a reused holder
        // is not cleared.
        if (data instanceof Goods.Merchant) {
            // FORMAT takes two arguments in order: the merchant name first, then the email.
            mTitle.setText(String.format(FORMAT, ((Goods.Merchant) data).merchantName(), ((Goods.Merchant) data).merchantEmail()));
            mIcon.setImage(((Goods.Merchant) data).merchantPhone());
        }
    }
}
