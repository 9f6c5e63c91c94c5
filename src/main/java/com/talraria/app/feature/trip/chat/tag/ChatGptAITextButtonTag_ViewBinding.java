/*
 * Attaches a ChatGptAITextButtonTag to its view. It finds the required button TextView and loads
 * the disabled-state overlay drawable from the view's context. unbind clears the target and the
 * text view, and logs an error if it is called again.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAITextButtonTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAITextButtonTag target;

    public ChatGptAITextButtonTag_ViewBinding(ChatGptAITextButtonTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.chatGptTextButton, "field 'mTitle'", TextView.class);
        // The tag keeps this drawable after unbind; only mTitle is cleared.
        target.mDisabled = view.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8);
    }

    @Override
    public final void unbind() {
        ChatGptAITextButtonTag target = this.target;
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTitle = null;
        }
    }
}
