/*
 * Shows a statement's bulleted customer-service text in one TextView, and empties it when the row
 * data is not a Goods.Statement or has no customer-service value.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsCustomersServiceTag extends GoodsTag {

    @BindView(R.id.customersService) TextView mContent;

    public GoodsCustomersServiceTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_customers_service, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        Goods.Statement st = data instanceof Goods.Statement ? (Goods.Statement) data : null;
        // The presence check uses customerService(), while the shown text comes from
        // bulletCustomerService().
        mContent.setText(st == null || st.customerService() == null ? null : st.bulletCustomerService());
    }
}
