/*
 * Shows a list of ChatGptSocialItem entries, one poi cell per entry, with clicks going to the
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
import com.talraria.app.feature.trip.chat.tag.ChatGptAITripItemPoiTag;

import java.util.List;

public class ChatGptTripItemPoisAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<ChatGptResult.ChatGptSocialItem> mPois;
    private final View.OnClickListener mOnClickListener;

    /**
     * Keeps the caller's list reference, so any change to it must be followed by a RecyclerView
     * notify call.
     */
    public ChatGptTripItemPoisAdapter(Context context, List<ChatGptResult.ChatGptSocialItem> pois, View.OnClickListener listener) {
        mContext = context;
        mPois = pois;
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatGptAITripItemPoiTag(R.layout.adapter_item_chat_gpt_trip_item_poi, mContext, mOnClickListener, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag h = (Tag) holder;
        // Passes the position and the list entry at that position to the holder.
        h.updateView(position,mPois.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never reached with it.
        return mPois == null ? 0 : mPois.size();
    }
}
