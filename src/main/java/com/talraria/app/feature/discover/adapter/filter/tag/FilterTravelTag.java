/*
 * Base class for the filter panel holders. It keeps one shared click listener, and click sets the
 * holder as the tag of the clicked view before forwarding, so the receiver can tell which panel
 * sent the event.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class FilterTravelTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public FilterTravelTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, parent);

        mOnClickListener = onClickListener;
    }

    public void click(View v) {
        if (mOnClickListener != null) {
            // The tag is set only when a listener exists. With no listener, click does nothing.
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public void updateView(int position, Object data) {

    }
}
