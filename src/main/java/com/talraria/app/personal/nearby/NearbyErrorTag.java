/*
 * Error row for the nearby list; taps on its retry control, wired by its binding, reach onClick
 * and are forwarded to the shared listener.
 */
package com.talraria.app.personal.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class NearbyErrorTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public NearbyErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_near_by_error, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object obj) {}

    @OnClick(R.id.askRetryNearby)
    public void onClick(View view)
    {
        // Storing this row as the view's tag lets the shared listener reach the row that sent the
        // retry tap.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
