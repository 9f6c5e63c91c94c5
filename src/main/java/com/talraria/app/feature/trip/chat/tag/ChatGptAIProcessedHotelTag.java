/*
 * Renders one chat entry that offers processed hotels, with a yes button. updateView takes the
 * processed-hotel block from the bound ChatGptMessages, shows its description as the title and
 * refills a nested RecyclerView through ChatGptHotelCellAdapter. The same call sets a flag that
 * click checks before it forwards a tap to the base class. When the message has no processed
 * hotel, the title and list are left as they were. The click-events view is bound but is not
 * changed here.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptHotelCellAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMessages;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMsg;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptProcessedHotel;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptProcessedHotelElement;

import java.util.List;

public class ChatGptAIProcessedHotelTag extends ChatGptTag
{
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8)
    Drawable mDisabledForeground;

    @BindView(R.id.clickEvents)
    View mClickEvents;

    @BindView(R.id.chatGptHotelYes)
    View mChatGptHotelYes;

    /**
     * Created once per tag and kept across rebinds; updateView clears and refills it.
     */
    private final ChatGptHotelCellAdapter mAdapter;

    private ChatGptMessages mMessages;
    private boolean mIsEnabled;

    public ChatGptAIProcessedHotelTag(Context c, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_processed_hotel, c, listener, parent);

        mAdapter = new ChatGptHotelCellAdapter(c);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public final Object getData()
    {
        return mMessages;
    }

    /**
     * A tap while the flag is false is dropped and never reaches the listener given to the
     * constructor.
     */
    @Override
    @OnClick(R.id.chatGptHotelYes)
    public void click(View v) {
        if (mIsEnabled) {
            super.click(v);
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type stores null and returns at once, leaving every view as it was.
        mMessages = data instanceof ChatGptMessages ? (ChatGptMessages) data : null;

        if (null == mMessages)
        {
            return;
        }
        final ChatGptMsg msg = mMessages.message();
        final ChatGptProcessedHotel hotel = null == msg ? null : msg.processedHotel();

        if (hotel != null)
        {
            mTitle.setText(hotel.description());
            List<ChatGptProcessedHotelElement> list = hotel.data();

            // Cleared before refilling so a recycled row never keeps the previous entry's hotels,
            // even when the new list is null.
            mAdapter.clearHotelElements();

            if (list != null)
            {
                mAdapter.setHotelElements(list);
                // The insert range always starts at 0 and spans the whole new count; for example,
                // 2 hotels report positions 0 and 1 as inserted.
                mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount());
            }
        }

        // mMessages is non-null here because of the early return, so only analyzeIndex decides;
        // the value 2 disables the yes button.
        mIsEnabled =  mMessages != null && mMessages.analyzeIndex() != 2;
        mChatGptHotelYes.setEnabled(mIsEnabled);

        // The overlay drawable marks the disabled state; null removes it when the button is
        // enabled.
        mChatGptHotelYes.setForeground(mIsEnabled ? null : mDisabledForeground);
    }
}
