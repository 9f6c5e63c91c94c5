/*
 * A chat row holding a RecyclerView that shows the point of interest of a ChatGptMessages item.
 * Each updateView builds a one-item list and installs a new ChatGptPOIAdapter, passing it the
 * tag's click listener.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptPOIAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;

import java.util.ArrayList;
import java.util.List;

public class ChatGptAIPOITag
        extends ChatGptTag {

    @BindDrawable(R.drawable.divider_line_transparent_width_8)
    Drawable DIVIDE;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public ChatGptAIPOITag(int id, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(id, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        if(data instanceof ChatGptResult.ChatGptMessages) {
            // message() must not be null; the poi is added as it is, so a null poi gives a list
            // holding one null.
            ChatGptResult.ChatGptPOI poi = ((ChatGptResult.ChatGptMessages) data).message().poi();

            List<ChatGptResult.ChatGptPOI> items = new ArrayList<>();
            items.add(poi);

            mRecyclerView.setAdapter(new ChatGptPOIAdapter(getContext(), items, getOnClickListener()));
        }
    }
}
