/*
 * Shows the title of a Goods.Title item in a single bound text view.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsReviewLabelTag extends GoodsTag {

    @BindView(R.id.title)
    TextView mTitle;

    public GoodsReviewLabelTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup container)
    {
        super(layoutRes, context, onClickListener, container);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Any other data type leaves the previously shown title in place.
        if (data instanceof Goods.Title)
        {
            mTitle.setText(((Goods.Title) data).title());
        }
    }
}
