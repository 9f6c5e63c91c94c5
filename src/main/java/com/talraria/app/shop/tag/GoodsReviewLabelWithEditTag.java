/*
 * Shows a Goods.Title item's title and passes taps on the edit control to the base class click
 * handling; data of any other type leaves the title unchanged.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsReviewLabelWithEditTag extends GoodsTag {

    @BindView(R.id.title)
    TextView mTitle;

    public GoodsReviewLabelWithEditTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup container)
    {
        super(layoutRes, context, onClickListener, container);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof Goods.Title)
        {
            mTitle.setText(((Goods.Title) data).title());
        }
    }

    /**
     * The tapped view is passed on unchanged, so the base class receives the edit control itself.
     */
    @OnClick(R.id.labelEdit)
    @Override
    public void click(View v)
    {
        super.click(v);
    }
}
