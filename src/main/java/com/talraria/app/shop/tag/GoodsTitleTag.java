/*
 * Row that shows a title: updateView copies the title of Goods.Title data into the bound text
 * view.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsTitleTag extends GoodsTag {

    @BindView(R.id.title)
    TextView mTitle;

    public GoodsTitleTag(int itemViewResId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(itemViewResId, context, onClickListener, parent);
    }

    /**
     * Other data types leave the previous text in place, so a recycled row keeps its old title.
     */
    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Goods.Title) {
            mTitle.setText(((Goods.Title) data).title());
        }
    }
}
