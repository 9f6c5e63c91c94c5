/*
 * Shows a Goods.Name as a title line.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class ProductTitle16Tag extends ProductElementTag {

    @BindView(R.id.text)
    TextView mTitle;

    public ProductTitle16Tag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_product_detail_item_title_16, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Other data, null included, sets null text, so a reused holder drops the earlier name.
        mTitle.setText(data instanceof Goods.Name ? ((Goods.Name) data).name() : null);
    }
}
