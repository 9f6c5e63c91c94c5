/*
 * Row that the groups list shows when loading failed. It inflates the error layout and binds no
 * data.
 */
package com.talraria.app.personal.bnb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class BNBsErrorTag extends Tag
{
    @OnClick(R.id.askRetryGroup)
    public void onClick(View view)
    {
        // The view carries this row as its tag, so the listener shared with the other rows can
        // tell that the retry came from the error row.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    private View.OnClickListener mOnClickListener;

    public BNBsErrorTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_bnbs_error, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object o) {

    }
}
