/*
 * Shows a goods statement's cancellation rules as bullet text in a single row.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsCancelRulesTag extends GoodsTag {

    @BindView(R.id.cancelRules)TextView mContent;

    public GoodsCancelRulesTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_goods_cancel_rules, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Anything other than a Goods.Statement, including null, clears the text, as does a
        // statement without cancellation content. So a reused row never keeps earlier rules.
        Goods.Statement statement = (object instanceof Goods.Statement) ? (Goods.Statement) object : null;
        Goods.Cancellation cancellation =  statement == null ? null : statement.cancellation();
        mContent.setText(cancellation != null && cancellation.content() != null ? cancellation.bulletCancellation() : null);
    }
}
