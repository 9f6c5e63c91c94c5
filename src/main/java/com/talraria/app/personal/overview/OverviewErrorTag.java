/*
 * Item shown for a failed load; its only behavior is forwarding askRetryLike clicks, with the view
 * tagged by this item, to the listener passed in.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class OverviewErrorTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public OverviewErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_liked_list_error, context, parent);

        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.askRetryLike)
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * The tag has no bound fields, so nothing changes per position.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
