/*
 * A list row holding a single remove-account button; a tap is handed to the listener given at
 * construction, with the row itself placed in the clicked view's tag.
 */
package com.talraria.app.personal.remove.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class DeletedAccountTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public DeletedAccountTag(Context context, ViewGroup parent, View.OnClickListener l) {
        super(R.layout.adapter_deleted_account_reasons_delete,context,parent);

        mOnClickListener = l;
    }

    @Override
    public final void updateView(int position, Object data) {

    }

    /**
     * The tag is set before the listener runs, so the listener can get this row back from
     * v.getTag(); the listener must be non-null.
     */
    @OnClick(R.id.removeAccount)
    public void click(View v) {
        v.setTag(this);
        mOnClickListener.onClick(v);
    }
}
