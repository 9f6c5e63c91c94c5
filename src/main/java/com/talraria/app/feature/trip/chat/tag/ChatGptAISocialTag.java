/*
 * Shows a horizontal row of social items for a ChatGptMessages entry. The constructor adds one
 * divider decoration, and each updateView installs a new ChatGptSocialAdapter over the items and
 * then applies the message's block background.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptSocialAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.ArrayList;
import java.util.List;

public class ChatGptAISocialTag
        extends ChatGptTag {

    @BindDrawable(R.drawable.divider_line_transparent_width_8)
    Drawable DIVIDE;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public ChatGptAISocialTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_chat_gpt_trip_ai_social, context, listener, parent);

        // Orientation 0 is DividerItemDecoration.HORIZONTAL; DIVIDE and mRecyclerView are used
        // right after super, so both must already be bound by then.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 0);
        decoration.setDrawable(DIVIDE);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public final void updateView(int position, Object data) {
        if(data instanceof ChatGptResult.ChatGptMessages) {
            ChatGptResult.ChatGptMessages messages = (ChatGptResult.ChatGptMessages) data;
            ChatGptResult.ChatGptSocial social = messages.message().social();

            // Copying into a new list leaves social.items() unchanged when the null is inserted;
            // social must not be null.
            List<ChatGptResult.ChatGptSocialItem> items = new ArrayList<>(social.items());
            // Index 0 gets a null entry ahead of the real items, so three items reach the adapter
            // as [null, a, b, c].
            items.add(0, null);

            mRecyclerView.setAdapter(new ChatGptSocialAdapter(getContext(), items, getOnClickListener()));

            applyBlockBackground(messages.blockType());
        }
    }
}
