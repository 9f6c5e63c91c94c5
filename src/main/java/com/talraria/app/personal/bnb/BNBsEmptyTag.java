/*
 * Placeholder row that the groups list shows when it has nothing to list. It inflates the empty
 * layout and ignores updateView. It hands clicks to the listener given at construction after
 * tagging the view with itself.
 */
package com.talraria.app.personal.bnb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class BNBsEmptyTag extends Tag
{
    @OnClick({})
    public void onClick(View view)
    {
        // Storing this row as the view's tag lets the shared listener read back which row sent the
        // click.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    private View.OnClickListener mOnClickListener;

    public BNBsEmptyTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_bnbs_empty, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object o) {

    }
}
