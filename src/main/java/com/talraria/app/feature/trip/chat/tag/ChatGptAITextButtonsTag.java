/*
 * Shows an AI message as markdown text above an optional horizontal row of buttons. It follows the
 * same data path as the numbered variant but uses its own layout and applies no block background.
 * updateView unwraps the message, computes the row width from the display, and builds a
 * ChatGptAITextButtonsAdapter with the buttons, the wrapper message and the shared click listener.
 * getData returns the inner message.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptAITextButtonsAdapter;
import com.talraria.app.feature.trip.chat.helper.ChatGptMarkdownUtil;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.util.Util;

import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ChatGptAITextButtonsTag extends ChatGptTag
{
    @BindView(R.id.title)               TextView mTitle;
    @BindView(R.id.recyclerView)        RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.divider_line_transparent_width_8)      Drawable GAP;

    private ChatGptResult.ChatGptMsg mMessage;

    public ChatGptAITextButtonsTag(Context context, ViewGroup container, View.OnClickListener onClick)
    {
        // The divider code below reads GAP and mRecyclerView, so both must be bound by the time
        // the superclass constructor returns.
        super(R.layout.adapter_item_chat_gpt_trip_ai_text_buttons, context, onClick, container);

        DividerItemDecoration itemDecoration_h = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        itemDecoration_h.setDrawable(GAP);

        mRecyclerView.addItemDecoration(itemDecoration_h);
    }

    @Override
    public final Object getData()
    {
        return mMessage;
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type leaves every view showing the previous message.
        if(data instanceof ChatGptResult.ChatGptMessages)
        {
            ChatGptResult.ChatGptMessages message = (ChatGptResult.ChatGptMessages) data;

            mMessage = message.message();

            List<ChatGptResult.ChatGptTextButtons> buttons = mMessage.buttons();

            // Example: if Util.dpToPx(108f) gives 324 on a 1080-pixel-wide display, the row gets
            // 756 pixels.
            int w = Resources.getSystem().getDisplayMetrics().widthPixels - (int) Util.dpToPx(108f);

            // A null or empty button list gives view type 0, which means no adapter and a hidden
            // list. Otherwise a new adapter is built on every update.
            int viewType = buttons == null || buttons.isEmpty() ? 0 : 1;

            mRecyclerView.swapAdapter(0 == viewType ? null : new ChatGptAITextButtonsAdapter(getContext(), w, GAP.getIntrinsicWidth(), message, buttons, getOnClickListener()), true);
            mRecyclerView.setVisibility(0 == viewType ? View.GONE : View.VISIBLE);

            ChatGptMarkdownUtil.renderMarkdown(mTitle, mMessage.text());
        }
    }
}
