/*
 * A chat text row whose root view is itself the TextView: for ChatGptMessages data, updateView
 * casts itemView, sets the message text and applies the block background, and it ignores any other
 * data.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAIText1Tag
        extends ChatGptTag {

    public ChatGptAIText1Tag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // The root view of the layout must be a TextView, or the cast throws ClassCastException.
        if(data instanceof ChatGptResult.ChatGptMessages) {
            ((TextView) itemView).setText(((ChatGptResult.ChatGptMessages) data).message().text());

            applyBlockBackground(((ChatGptResult.ChatGptMessages) data).blockType());
        }
    }
}
