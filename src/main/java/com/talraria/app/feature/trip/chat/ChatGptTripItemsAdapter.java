/*
 * Shows a list of ChatGptTripPoi entries, one trip item cell per entry, with clicks going to the
 * given listener. A null list shows as empty.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAITripItemTag;

import java.util.List;

public class ChatGptTripItemsAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<ChatGptResult.ChatGptTripPoi> mPois;
    private final View.OnClickListener mOnClickListener;

    /**
     * Keeps the caller's list reference; any later change to it must be reported through
     * RecyclerView notify calls.
     */
    public ChatGptTripItemsAdapter(Context context, List<ChatGptResult.ChatGptTripPoi> pois, View.OnClickListener listener) {
        mContext = context;
        mPois = pois;
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatGptAITripItemTag(R.layout.adapter_item_chat_gpt_trip_item, mContext, mOnClickListener, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag h = (Tag) holder;
        // Each holder receives its position and the poi at that position.
        h.updateView(position,mPois.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so get is never called on it.
        return mPois == null ? 0 : mPois.size();
    }
}
