/*
 * Placeholder row for a nearby list with no items; it keeps the shared click listener and forwards
 * clicks to it with itself attached as the view's tag.
 */
package com.talraria.app.personal.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class NearbyEmptyTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public NearbyEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_person_nearby_list_empty, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object obj) {}

    @OnClick({})
    public void onClick(View view)
    {
        // Setting the tag first lets the shared listener reach this row from the view it receives.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
