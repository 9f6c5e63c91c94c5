/*
 * Lists flight parts in a RecyclerView with one cell type and no click listener. clearFlights
 * tells the view about the removal and then drops the list, while setFlights only swaps the list
 * and notifies nothing.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIFlightsCellTag;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;

import java.util.List;

public class ChatGptFlightsCellAdapter extends RecyclerView.Adapter {
    private List<FalconRequest.FalconPart> mFlights;

    private final Context mContext;

    public ChatGptFlightsCellAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final int getItemCount() {
        return mFlights == null ? 0 : mFlights.size();
    }

    public final void clearFlights() {
        // The count is read before the list is nulled; in the other order it would be 0 and the
        // notified range would be empty.
        notifyItemRangeRemoved(0, getItemCount());
        mFlights = null;
    }

    /**
     * The view shows the new list only after the caller notifies or resets the adapter.
     */
    public final void setFlights(List<FalconRequest.FalconPart> flights) {
        mFlights = flights;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
        tag.updateView(position, mFlights == null ? null : mFlights.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatGptAIFlightsCellTag(R.layout.adapter_item_chat_gpt_trip_ai_flights_cell, mContext, null, parent);
    }
}
