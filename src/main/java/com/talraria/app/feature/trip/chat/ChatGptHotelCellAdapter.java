/*
 * Lists processed hotel elements in a RecyclerView using one cell holder that takes no click
 * listener. clearHotelElements announces removal of every current row before dropping the list;
 * setHotelElements replaces the list without notifying.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIProcessedHotelCellTag;

import java.util.List;

public class ChatGptHotelCellAdapter extends RecyclerView.Adapter {
    private List<ChatGptResult.ChatGptProcessedHotelElement> mHotelElements;

    private final Context mContext;

    public ChatGptHotelCellAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final int getItemCount() {
        return mHotelElements == null ? 0 : mHotelElements.size();
    }

    public final void clearHotelElements() {
        // Order matters: with five elements this notifies removal of rows 0 to 4, whereas nulling
        // first would report a range of 0.
        notifyItemRangeRemoved(0, getItemCount());
        mHotelElements = null;
    }

    /**
     * The view picks up the new list only after the caller notifies or resets the adapter.
     */
    public final void setHotelElements(List<ChatGptResult.ChatGptProcessedHotelElement> elements) {
        mHotelElements = elements;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = (Tag) holder;
        tag.updateView(position, mHotelElements == null ? null : mHotelElements.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatGptAIProcessedHotelCellTag(mContext, parent);
    }
}
