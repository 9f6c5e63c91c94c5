/*
 * Finds the recycler view and loads the gap drawable for ChatGptAIChooseSocialTag, then nulls the
 * view on unbind.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ChatGptAIChooseSocialTag_ViewBinding extends Tag_ViewBinding
{
    private ChatGptAIChooseSocialTag target;

    public ChatGptAIChooseSocialTag_ViewBinding(ChatGptAIChooseSocialTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;
        // Throws if R.id.recyclerView is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.GAP = source.getContext().getDrawable(R.drawable.divider_line_transparent_width_8);
    }

    @Override
    public final void unbind()
    {
        // After the first unbind target is null, so later calls only log an error.
        ChatGptAIChooseSocialTag target = this.target;
        if (target != null)
        {
            this.target = null;
            target.mRecyclerView = null;
            return;
        }
        AppLogger.error("Bindings already cleared.");
    }
}
