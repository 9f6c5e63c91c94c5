/*
 * A list row with no per-item data: it inflates a fixed layout, and a click on its goToExperience
 * view is tagged with this row, then handed to the listener given at construction.
 */
package com.talraria.app.feature.bookings.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class BookingsItemEmptyTag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public BookingsItemEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_bookings_item_empty, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object data)
    {
    }

    @OnClick(R.id.goToExperience)
    public void click(View view)
    {
        // The listener can read the originating row back through getTag, since it is shared across
        // rows.
        view.setTag(this);

        mOnClickListener.onClick(view);
    }
}
