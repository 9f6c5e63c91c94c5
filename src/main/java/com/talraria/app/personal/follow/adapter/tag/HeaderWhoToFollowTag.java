/*
 * Header row for the who-to-follow section; all its content comes from the layout, so binding
 * changes nothing.
 */
package com.talraria.app.personal.follow.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class HeaderWhoToFollowTag extends Tag {
    public HeaderWhoToFollowTag(int layoutId, Context context, ViewGroup root) {
        super(layoutId, context, root);
    }

    @Override
    public final void updateView(int position, Object data) {
    }
}
