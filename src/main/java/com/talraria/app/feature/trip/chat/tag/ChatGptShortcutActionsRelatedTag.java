/*
 * Shows a vertical list of related shortcut actions for a message. The constructor separates the
 * items with a vertical divider drawn with GAP. Each updateView builds a fresh
 * ChatGptTripMsgShortcutActionsAdapter from the message's actions and the shared click listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptTripMsgShortcutActionsAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ChatGptShortcutActionsRelatedTag extends ChatGptTag
{
    @BindView(R.id.recyclerView)            RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.divider_line_empty_height_8)                       Drawable GAP;

    public ChatGptShortcutActionsRelatedTag(Context context, ViewGroup container, View.OnClickListener onClick)
    {
        super(R.layout.adapter_item_chat_gpt_trip_shortcut_actions_related, context, onClick, container);

        DividerItemDecoration itemDecoration_v = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        itemDecoration_v.setDrawable(GAP);

        mRecyclerView.addItemDecoration(itemDecoration_v);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data that is not a message yields a null action list, which is still handed to a new
        // adapter; the list is not hidden.
        List<ChatGptResult.ChatGptShortcutAction> actions = data instanceof ChatGptResult.ChatGptMessages ? ((ChatGptResult.ChatGptMessages) data).shortcutActions() : null;

        // A new adapter is set on every bind, so a recycled row never shows the previous message's
        // actions.
        mRecyclerView.setAdapter(new ChatGptTripMsgShortcutActionsAdapter(getContext(), actions, getOnClickListener()));
    }
}
