/*
 * Renders a retry card for a chat entry. updateView turns the card's enabled state, its click
 * listener and a dimming overlay on or off together, based on the bound ChatGptMessages.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMessages;

public class ChatGptAIRetryTag extends ChatGptTag
{
    private ChatGptMessages mChatGptMessages;

    @BindView(R.id.retryFromServer)
    CardView mRetry;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16)
    Drawable mDisabledForeground;

    public ChatGptAIRetryTag(Context c, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_retry, c, listener, parent);

        // The card carries this tag as its view tag, so code that receives a click on the card can
        // get back to this tag and its data.
        mRetry.setTag(this);
    }

    @Override
    public final Object getData()
    {
        return mChatGptMessages;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        mChatGptMessages = data instanceof ChatGptMessages ? (ChatGptMessages) data : null;

        // The card is disabled both when no ChatGptMessages is bound and when the bound one
        // reports isDisabled.
        boolean enabled = mChatGptMessages != null && !mChatGptMessages.isDisabled();

        mRetry.setEnabled(enabled);
        // Disabling removes the listener entirely, so a disabled card cannot deliver a click even
        // if it still receives one.
        mRetry.setOnClickListener(enabled ? getOnClickListener() : null);
        mRetry.setForeground(enabled ? null : mDisabledForeground);
    }
}
