/*
 * A row holder for the notifications error state. It passes construction to Tag and binds no data
 * in updateView.
 */
package com.talraria.app.feature.notifications;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

class NotificationErrorTag extends Tag {

    public NotificationErrorTag(int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }

    @Override
    public final void updateView(int position, Object result)
    {

    }
}
