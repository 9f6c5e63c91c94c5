/*
 * A row that shows a fixed payer title: its text comes from the layout, and updateView changes
 * nothing for any tag.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;

public class GoodsPayerTitleTag extends GoodsTag {
    @BindView(R.id.title)
    TextView mTitle;

    public GoodsPayerTitleTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(resId, context, onClickListener, parent);
    }

    /**
     * The title is static, so rebinding with any tag does nothing.
     */
    @Override
    public final void updateView(int position, Object tag) {
    }
}
