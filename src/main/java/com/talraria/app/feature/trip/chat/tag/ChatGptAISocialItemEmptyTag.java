/*
 * A social list entry with no behaviour of its own; its layout, data and clicks are all handled by
 * ChatGptTag.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ChatGptAISocialItemEmptyTag
        extends ChatGptTag {

    public ChatGptAISocialItemEmptyTag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }
}
