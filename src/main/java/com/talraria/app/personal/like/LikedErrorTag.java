/*
 * Error row of the liked list: only the retry view reacts, passing its click to the shared
 * listener with this holder set as the view's tag.
 */
package com.talraria.app.personal.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class LikedErrorTag extends Tag{

    private View.OnClickListener mOnClickListener;

    public LikedErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_liked_list_error, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.askRetryLike)
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * Nothing to bind, since this row shows no item data.
     */
    @Override
    public final void updateView(int position, Object obj) {}
}
