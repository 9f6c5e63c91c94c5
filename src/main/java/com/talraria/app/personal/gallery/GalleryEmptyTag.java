/*
 * Placeholder row for a gallery with no photos. It shows one of two child views depending on
 * whether the gallery is the viewer's own, and it passes taps to a shared listener.
 */
package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class GalleryEmptyTag extends Tag {

    @BindView(R.id.other)
    View mOther;

    @BindView(R.id.self)
    View mSelf;

    private boolean mIsSelf;

    private View.OnClickListener mOnClickListener;

    public GalleryEmptyTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_gallery_empty, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    public final void setIsSelf(boolean isSelf)
    {
        mIsSelf = isSelf;
    }

    @OnClick
    public void onClick(View view)
    {
        // Tagging the view with this holder lets the one listener shared by all rows tell which
        // row was tapped.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object o)
    {
        mOther.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
        mSelf.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
    }
}
