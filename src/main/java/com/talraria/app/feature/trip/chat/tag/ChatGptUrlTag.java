/*
 * Chat tag whose updateView does nothing, so the item passed in never changes what the tag shows.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ChatGptUrlTag extends ChatGptTag {

    /**
     * position and item are ignored, and the view stays as the constructor left it.
     */
    @Override
    public final void updateView(int position, Object item) {
    }

    public ChatGptUrlTag(int colorRes, Context context, View.OnClickListener listener, ViewGroup container) {
        super(colorRes, context, listener, container);
    }
}
