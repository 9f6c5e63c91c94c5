/*
 * Binds the name, date and cover views and the disabled foreground of
 * ChatGptAIChooseSocialContainerTag from the inflated item view, and drops the views again on
 * unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ChatGptAIChooseSocialContainerTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIChooseSocialContainerTag target;

    public ChatGptAIChooseSocialContainerTag_ViewBinding(ChatGptAIChooseSocialContainerTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;
        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // hold all three.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDuring = Utils.findRequiredViewAsType(source, R.id.during, "field 'mDuring'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mDisabledForeground = source.getContext().getDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r16);
    }

    @Override
    public final void unbind()
    {
        // Clearing target first makes a repeated unbind log an error instead of touching the tag.
        ChatGptAIChooseSocialContainerTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mName = null;
            target.mDuring = null;
            target.mCover = null;
            return;
        }
        AppLogger.error("Bindings already cleared.");
    }
}
