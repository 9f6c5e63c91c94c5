/*
 * Keeps only the inner message of the bound ChatGptMessages so that getData can return it;
 * updateView changes no views.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMessages;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMsg;

public class ChatGptAIItineraryPreviewTag extends ChatGptTag
{
    private ChatGptMsg mMessage;

    public ChatGptAIItineraryPreviewTag(int layoutResId, Context c, View.OnClickListener listener, ViewGroup parent)
    {
        super(layoutResId, c, listener, parent);
    }

    @Override
    public final Object getData()
    {
        return mMessage;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type, including null, leaves the previously stored message in place,
        // so getData keeps returning it.
        if (data instanceof ChatGptMessages)
        {
            mMessage = ((ChatGptMessages) data).message();
        }
    }
}
