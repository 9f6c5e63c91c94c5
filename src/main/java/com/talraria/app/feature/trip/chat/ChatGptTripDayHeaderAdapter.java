/*
 * Shows one header cell per trip day in a RecyclerView, with the adapter position used as the day
 * index. On each bind, the cell whose position equals the trip's selectedDay is marked selected.
 * Clicks go to the listener given to the constructor.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIDayHeaderTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITripTag;

public class ChatGptTripDayHeaderAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final ChatGptResult.ChatGptTrip mTrip;
    private final int mDay;
    private final View.OnClickListener mOnClickListener;

    /**
     * days sets the item count directly. The ChatGptAITripTag is stored as a View.OnClickListener,
     * which requires it to implement that interface.
     */
    public ChatGptTripDayHeaderAdapter(Context context, ChatGptResult.ChatGptTrip trip, int days, ChatGptAITripTag listener) {
        mContext = context;
        mTrip = trip;
        mDay = days;
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every holder uses the day header layout.
        return new ChatGptAIDayHeaderTag(R.layout.adapter_item_chat_gpt_trip_ai_day_header, mContext, mOnClickListener, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag h = (Tag) holder;

        // The selected flag is set again on every bind, so a recycled holder never keeps its
        // previous day's state; a null trip leaves every day unselected.
        if(h instanceof ChatGptAIDayHeaderTag) {
            ((ChatGptAIDayHeaderTag) h).setIsSelected(mTrip != null && mTrip.selectedDay()==position);
        }

        // Passes the position both as the index and as the bound item.
        h.updateView(position, position);
    }

    @Override
    public int getItemCount() {
        return mDay;
    }
}
