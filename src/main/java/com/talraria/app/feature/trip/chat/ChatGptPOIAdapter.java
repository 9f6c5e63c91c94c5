/*
 * Shows a list of ChatGptPOI entries in a RecyclerView, one ChatGptAIPOIItemTag per row, all
 * sharing the click listener given at construction. The list is stored by reference, so later
 * changes to it show only after the usual notify calls.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAIPOIItemTag;

import java.util.ArrayList;
import java.util.List;

public class ChatGptPOIAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<ChatGptResult.ChatGptPOI> mCities;
    private final View.OnClickListener mOnClickListener;

    public ChatGptPOIAdapter(Context context, List entries, View.OnClickListener listener) {

        mContext = context;
        // Raw List stored as-is; the caller keeps ownership and can mutate it.
        mCities = entries;
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mCities.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored.
        return new ChatGptAIPOIItemTag(mContext, parent, mOnClickListener);
    }
}
