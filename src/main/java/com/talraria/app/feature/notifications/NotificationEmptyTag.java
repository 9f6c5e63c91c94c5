/*
 * A row holder for the empty notifications state. It hands the layout id, context and parent to
 * Tag, and updateView binds nothing.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

class NotificationEmptyTag extends Tag {

    public NotificationEmptyTag(int resId, Context context, ViewGroup parent)
    {
        super(resId, context, parent);
    }

    @Override
    public final void updateView(int position, Object result)
    {

    }
}
