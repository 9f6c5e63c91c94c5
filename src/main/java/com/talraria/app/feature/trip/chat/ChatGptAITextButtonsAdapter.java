/*
 * Lists one message's text buttons in a RecyclerView, with every row built from a single holder
 * type and layout. At bind time each holder gets the shared width, gap, owning message and total
 * count before updateView draws the button at its position, so those values are in place when
 * drawing starts. Clicks leave through the listener given at construction.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITextButtonTag;

import java.util.List;

public class ChatGptAITextButtonsAdapter extends RecyclerView.Adapter {
    private final List<ChatGptResult.ChatGptTextButtons> mButtons;

    private final int mWidth;
    private final int mGap;
    private final ChatGptResult.ChatGptMessages mMessage;

    private final Context mContext;

    private final View.OnClickListener mOnClickListener;

    public ChatGptAITextButtonsAdapter(Context context, int width, int gap, ChatGptResult.ChatGptMessages Message, List<ChatGptResult.ChatGptTextButtons> buttons, View.OnClickListener onClickListener) {
        mContext = context;

        mWidth = width;
        mGap = gap;
        mMessage = Message;

        mButtons = buttons;

        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mButtons == null ? 0 : mButtons.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;

        if (tag instanceof ChatGptAITextButtonTag) {
            ChatGptAITextButtonTag cptag = (ChatGptAITextButtonTag) tag;
            cptag.setMessage(mMessage);
            cptag.setWidth(mWidth);
            cptag.setGap(mGap);
            cptag.setItemCount(getItemCount());
        }

        // mButtons is non-null here, since only positions below getItemCount are bound, and that
        // count is 0 for a null list.
        tag.updateView(position, mButtons.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatGptAITextButtonTag tag = new ChatGptAITextButtonTag(R.layout.adapter_item_chat_gpt_trip_ai_text_button, mContext, mOnClickListener, parent);
        // The row's click listener is attached once per created holder, not again on each bind.
        tag.itemView.setOnClickListener(tag.clickListener());
        return tag;
    }
}
