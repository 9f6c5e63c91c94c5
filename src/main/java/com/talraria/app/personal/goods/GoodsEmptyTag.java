/*
 * Row the goods list shows when it has nothing to show: it inflates the empty layout, shows
 * nothing from the bound data, and passes clicks to the listener supplied by the adapter.
 */
package com.talraria.app.personal.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class GoodsEmptyTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public GoodsEmptyTag(Context context ,ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_goods_list_empty, context, parent);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object result) {
    }


    @OnClick({})
    public void onClick(View v) {
        // Putting this holder in the view's tag lets the shared listener reach the row through
        // getTag() and tell which kind of row was clicked.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
