/*
 * Looks up the add cell's text view and disabled foreground for ChatGptAIChooseSocialAddTag, and
 * releases the view on unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIChooseSocialAddTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIChooseSocialAddTag target;

    public ChatGptAIChooseSocialAddTag_ViewBinding(ChatGptAIChooseSocialAddTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;
        // findRequiredViewAsType throws when the layout lacks R.id.text or when that view is not a
        // TextView.
        target.mMore = Utils.findRequiredViewAsType(source, R.id.text, "field 'mMore'", TextView.class);
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16);
    }

    @Override
    public final void unbind()
    {
        // A second unbind finds target null and only logs an error.
        ChatGptAIChooseSocialAddTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mMore = null;
            return;
        }
        AppLogger.error("Bindings already cleared.");
    }
}
