/*
 * Shows the choose-social message as a horizontal list of containers. The constructor adds a gap
 * divider once. Each bind of a ChatGptMessages hands its containers, the messages object and the
 * click listener to a new ChatGptContainerItemAdapter.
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
import com.talraria.app.feature.trip.chat.ChatGptContainerItemAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ChatGptAIChooseSocialTag extends ChatGptTag
{
    @BindDrawable(R.drawable.divider_line_transparent_width_8)
    Drawable GAP;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Message of the last ChatGptMessages bind.
     */
    private ChatGptResult.ChatGptMsg mMessage;

    public ChatGptAIChooseSocialTag(Context context, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_choose_social, context, listener, parent);

        // GAP and mRecyclerView are read right after super returns, so binding must have filled
        // them by then. Added here once, the divider stays across binds.
        DividerItemDecoration divider = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        divider.setDrawable(GAP);
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * Expects message() and its chooseSocial() to be non-null. A fresh adapter is set on every
     * bind. Other item types leave the previous adapter in place.
     */
    @Override
    public final void updateView(int position, Object item)
    {
        if (item instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMessages data = (ChatGptResult.ChatGptMessages) item;
            mMessage = data.message();

            ChatGptResult.ChatGptChooseSocial action = mMessage.chooseSocial();

            List<ChatGptResult.ChatGptContainer> items = action.items();
            // The adapter also receives the outer messages object, alongside the action and its
            // items.
            mRecyclerView.setAdapter(new ChatGptContainerItemAdapter(getContext(), data, action, items, clickListener()));
        }
    }
}
