/*
 * Attaches a ChatGptAITextButtonsTag to its view by finding the required title and list views and
 * loading the gap drawable from the context. unbind runs once, clearing the target and the two
 * views; any later call just logs an error.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAITextButtonsTag_ViewBinding extends Tag_ViewBinding {

    private ChatGptAITextButtonsTag target;

    public ChatGptAITextButtonsTag_ViewBinding(ChatGptAITextButtonsTag target, View view) {
        super(target, view.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        // The tag's constructor reads this drawable for its divider, so it has to be set before
        // that constructor continues past its super call.
        target.GAP = view.getContext().getDrawable(R.drawable.divider_line_transparent_width_8);
    }

    @Override
    public final void unbind() {
        ChatGptAITextButtonsTag target = this.target;
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTitle = null;
            target.mRecyclerView = null;
        }
    }
}
