/*
 * A placeholder row that inflates the empty-list layout and ignores bound data. It forwards clicks
 * to the listener it was given.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class MyTripEmptyTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public MyTripEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trips_item_empty, context, parent);

        mOnClickListener = onClickListener;
    }

    @OnClick
    public void onClick(View v) {
        // The tag is set before forwarding, so the listener can tell from getTag which row was
        // clicked.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * Nothing is bound here, because the adapter always passes null for this row.
     */
    @Override
    public final void updateView(int position, Object data) {
    }
}
