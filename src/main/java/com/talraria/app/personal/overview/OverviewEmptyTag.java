/*
 * Switches between the self and other views according to the mIsSelf flag, and forwards clicks on
 * the item, tagged with this tag, to the shared listener. setIsSelf must be called before
 * updateView, which ignores its arguments and reads only mIsSelf.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class OverviewEmptyTag extends Tag {

    @BindView(R.id.other)
    View mOther;

    @BindView(R.id.self)
    View mSelf;

    private View.OnClickListener mOnClickListener;
    private boolean mIsSelf;

    public OverviewEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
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
    public final void updateView(int position, Object data) {
        mOther.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
        mSelf.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
    }
}
