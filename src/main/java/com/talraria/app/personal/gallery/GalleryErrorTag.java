/*
 * Error row for the gallery with a retry control. Taps on the control are tagged with this holder
 * and passed to the listener supplied by the adapter, and the row binds no data.
 */
package com.talraria.app.personal.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class GalleryErrorTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public GalleryErrorTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_liked_list_error, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.askRetryLike)
    public void onClick(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object o) {

    }
}
