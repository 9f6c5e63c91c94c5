/*
 * Renders one chat entry that offers flights, with yes and no buttons. updateView takes the
 * flights block from the bound ChatGptMessages, shows its description as the title, refills a
 * nested RecyclerView through ChatGptFlightsCellAdapter, and shows the yes/no row only when the
 * flights were found. The same call sets a flag that click checks before it forwards a tap to the
 * base class. The constructor uses mRecyclerView right after the base constructor returns, so the
 * bound views must already be in place by then.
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
import com.talraria.app.feature.trip.chat.ChatGptFlightsCellAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptFlights;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMessages;
import com.talraria.app.feature.trip.chat.request.ChatGptResult.ChatGptMsg;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

import java.util.List;

public class ChatGptAIFlightsTag extends ChatGptTag
{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.chatGptFlightYes)
    TextView mChatGptFlightYes;

    @BindDrawable(R.drawable.foreground_ai_chat_gpt_trip_disabled_r8)
    Drawable mDisabledForeground;

    @BindView(R.id.clickEvents)
    View mClickEvents;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created once per tag and kept across rebinds; updateView clears and refills it rather than
     * making a new adapter.
     */
    private final ChatGptFlightsCellAdapter mAdapter;

    private ChatGptMessages mMessages;
    /**
     * Recomputed on every updateView and false until the first one, so taps before any data is
     * bound are ignored.
     */
    private boolean mIsEnabled;

    public ChatGptAIFlightsTag(Context c, ViewGroup parent, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_chat_gpt_trip_ai_flights, c, listener, parent);
        mAdapter = new ChatGptFlightsCellAdapter(c);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public final Object getData()
    {
        return mMessages;
    }

    @Override
    @OnClick({R.id.chatGptFlightNo, R.id.chatGptFlightYes})
    public void click(View v) {

        // Both the yes and the no button go through this guard, so a disabled entry drops the tap
        // instead of reaching the listener.
        if (mIsEnabled)
        {
            super.click(v);
        }
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Data of any other type stores null and returns at once, leaving the title, list and
        // buttons showing whatever they showed before.
        mMessages = data instanceof ChatGptMessages ? (ChatGptMessages) data : null;

        if (null == mMessages)
        {
            return;
        }

        final ChatGptMsg msg = mMessages.message();
        final ChatGptFlights flights = null == msg ? null : msg.flights();

        if (flights != null)
        {
            mTitle.setText(flights.description());
            List<FalconRequest.FalconPart> flightsList = flights.data();

            // Cleared before refilling so a recycled row never keeps the flights of the entry it
            // showed before, even when the new list is null.
            mAdapter.clearFlights();
           
            if (flightsList != null)
            {
                mAdapter.setFlights(flightsList);
                // The insert range always starts at 0 and spans the whole new count; for example,
                // 3 flights report positions 0 to 2 as inserted.
                mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount());
            }
        }
        else
        {
            mTitle.setText(null);
            mAdapter.clearFlights();
        }

        // Both conditions must hold: flights present and marked found; otherwise the row is
        // removed from layout with GONE rather than just hidden.
        mClickEvents.setVisibility(flights != null && flights.isFound() ? View.VISIBLE : View.GONE);

        // mMessages is non-null here because of the early return, so only analyzeIndex decides;
        // the value 2 disables the buttons.
        mIsEnabled =  mMessages != null && mMessages.analyzeIndex() != 2;
        mChatGptFlightYes.setEnabled(mIsEnabled);

        // The disabled state is also shown by laying the overlay drawable over the button; null
        // removes it again when enabled.
        mChatGptFlightYes.setForeground(mIsEnabled ? null : mDisabledForeground);
    }
}
