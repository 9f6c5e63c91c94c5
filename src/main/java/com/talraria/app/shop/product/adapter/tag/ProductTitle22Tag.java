/*
 * Shows a title taken from either a Goods.Title or a SocialEvent, in whatever layout the caller
 * passes in.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.shop.Goods;

public class ProductTitle22Tag extends ProductElementTag {

    @BindView(R.id.text)
    TextView mTitle;

    /**
     * The layout is supplied by the caller; ProductDetailAdapter passes the title_22 layout.
     */
    public ProductTitle22Tag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutResId, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a title (a Goods.Title, or the product's Common) clears the reused text.
        mTitle.setText(data instanceof Goods.Title ? ((Goods.Title) data).title() : data instanceof SocialEvent ? ((SocialEvent) data).title() : null);
    }
}
