/*
 * Placeholder row shown when loading likes failed; tapping its retry button forwards the click to
 * the adapter's shared listener. Binding does nothing because the row has no item data.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class LikeItErrorTag extends Tag {
    private View.OnClickListener mOnClickListener;

    public LikeItErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_like_it_item_error, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.askRetryLikeIt)
    public void onClick(View view) {
        // Stores this holder on the clicked view so the shared listener can tell the retry row
        // apart from other rows.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
