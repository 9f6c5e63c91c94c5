/*
 * Row with a create-a-file button whose clicks go straight to the listener given at construction;
 * it binds no data, and its editable flag is only stored and read back.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class ContainerFileCreateTag extends Tag {

    private final View.OnClickListener mOnClickListener;

    private boolean mIsEditable;

    public ContainerFileCreateTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_create, context, parent);

        mOnClickListener = onClickListener;
    }

    public final boolean isEditable() {
        return mIsEditable;
    }

    public final void setEditable(boolean editable) {
        mIsEditable = editable;
    }

    @OnClick(R.id.createAFile)
    public void click(View view) {
        // Setting the tag first lets the shared listener get this row back from view.getTag() and
        // tell it apart from other row types.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // empty body
    }
}
