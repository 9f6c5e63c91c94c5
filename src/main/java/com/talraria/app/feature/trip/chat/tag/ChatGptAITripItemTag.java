/*
 * Shows one trip day as a nested list. When bound to a ChatGptTripPoi, it installs a fresh
 * ChatGptTripItemPoisAdapter over that day's points of interest and passes on the click listener
 * this row was built with, so clicks from the inner rows reach the same receiver.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptTripItemPoisAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

public class ChatGptAITripItemTag extends ChatGptTag {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public ChatGptAITripItemTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Other data leaves the previously installed adapter in place.
        if (data instanceof ChatGptResult.ChatGptTripPoi) {
            mRecyclerView.setAdapter(new ChatGptTripItemPoisAdapter(getContext(),
                    ((ChatGptResult.ChatGptTripPoi) data).pois(), getOnClickListener()));
        }
    }
}
