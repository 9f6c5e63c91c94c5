/*
 * Placeholder row for an empty liked list that shows one of two child views, chosen by the self
 * flag. A click anywhere on the row goes to a shared listener, with this holder set as the view's
 * tag.
 */
package com.talraria.app.personal.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class LikedEmptyTag extends Tag{

    @BindView(R.id.other) View mOther;
    @BindView(R.id.self) View mSelf;

    private View.OnClickListener mOnClickListener;
    private boolean mIsSelf;

    public LikedEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_liked_list_empty, context, parent);
        mOnClickListener = onClickListener;
    }

    public final void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }

    @OnClick
    public void onClick(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object obj) {
        // INVISIBLE keeps the hidden view's space, so the row keeps the same height in both modes.
        mOther.setVisibility(mIsSelf ? View.INVISIBLE : View.VISIBLE);
        mSelf.setVisibility(mIsSelf ? View.VISIBLE : View.INVISIBLE);
    }
}
