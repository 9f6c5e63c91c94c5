/*
 * Keeps the ChatGptMessages bound to a chat row so that getData can return it; updateView only
 * stores that object and changes no views.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMessages;

public class ChatGptAIParseUrlResultTag extends ChatGptTag
{
    private ChatGptMessages mMessages;

    @Override
    public final Object getData()
    {
        return mMessages;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type stores null, so getData then returns null.
        mMessages = data instanceof ChatGptMessages ? (ChatGptMessages) data : null;
    }

    public ChatGptAIParseUrlResultTag(int layoutResId, Context c, View.OnClickListener listener, ViewGroup parent)
    {
        super(layoutResId, c, listener, parent);
    }
}
