/*
 * Row shown when loading goods failed: it inflates the error layout, shows nothing from the bound
 * data, and passes taps on the retry control to the adapter's shared listener, tagging the view
 * with this holder first.
 */
package com.talraria.app.personal.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class GoodsErrorTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public GoodsErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_goods_list_error, context, parent);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object result) {
    }


    /**
     * The generated binding attaches this handler only to the askRetryGoods view.
     */
    @OnClick(R.id.askRetryGoods)
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
