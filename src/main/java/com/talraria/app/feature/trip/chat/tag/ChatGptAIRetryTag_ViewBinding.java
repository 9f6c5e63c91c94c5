/*
 * Connects ChatGptAIRetryTag's retry card and disabled overlay to its layout, and clears the card
 * field in unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIRetryTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIRetryTag target;

    public ChatGptAIRetryTag_ViewBinding(ChatGptAIRetryTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Throws if the retryFromServer id is missing or is not a CardView.
        target.mRetry = Utils.findRequiredViewAsType(source, R.id.retryFromServer, "field 'mRetry'", CardView.class);
        // The overlay is loaded here so updateView can lay it over the card when retry is
        // disabled.
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16);
    }

    @Override
    public void unbind()
    {
        ChatGptAIRetryTag target = this.target;
        // A second unbind finds target already null, logs a warning and returns.
        if (target == null) 
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mRetry = null;
    }
}
