/*
 * Shows a goods statement's cautions as bullet text in a single row.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsCautionsTag extends GoodsTag {

    @BindView(R.id.cautions)TextView mContent;

    public GoodsCautionsTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_goods_cautions, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        // The text is cleared for null, non-statement objects, or a statement with no cautions.
        // bulletCautions is called only when cautions is present.
        Goods.Statement statement = (object instanceof Goods.Statement) ? (Goods.Statement) object : null;
        mContent.setText((statement != null && statement.cautions() != null) ? statement.bulletCautions() : null);
    }
}
