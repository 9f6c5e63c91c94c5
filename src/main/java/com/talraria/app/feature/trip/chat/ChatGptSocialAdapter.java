/*
 * Shows ChatGptSocialItem entries in a RecyclerView, using a placeholder row for null entries and
 * a square tile for every other entry. getItemViewType maps null to type 0 and anything else to 1.
 * onCreateViewHolder builds the matching Tag and sizes regular tiles from the screen width.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.feature.trip.chat.tag.ChatGptAISocialItemEmptyTag;
import com.talraria.app.feature.trip.chat.tag.ChatGptAISocialItemTag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatGptSocialAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<ChatGptResult.ChatGptSocialItem> mSocials;
    private final View.OnClickListener mOnClickListener;

    public ChatGptSocialAdapter(Context context, List entries, View.OnClickListener listener) {

        mContext = context;
        // Stored by reference; null entries in it are allowed and become placeholders.
        mSocials = entries;
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mSocials == null ? 0 : mSocials.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mSocials.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final RecyclerView.ViewHolder holder;

        // Type 0 is the null placeholder, which keeps the layout params its Tag gives it.
        if (type == 0) {
            holder = new ChatGptAISocialItemEmptyTag(
                    R.layout.adapter_item_chat_gpt_social_item_empty,
                    mContext,
                    mOnClickListener,
                    parent);
        } else {
            holder = new ChatGptAISocialItemTag(
                    R.layout.adapter_item_chat_gpt_social_item,
                    mContext,
                    mOnClickListener,
                    parent);

            final float padding = Util.dpToPx(8);
            // Uses the whole display width, not the parent's. Example: on a 1080 px screen where
            // dpToPx(8) is 24, each side is (1080 - 48) / 3 = 344.
            final float size = (Resources.getSystem().getDisplayMetrics().widthPixels - padding * 2) / 3;
            // The cast truncates, so three tiles may leave up to a few pixels unused.
            final int _size = (int) size;

            // Equal width and height make each tile square, replacing whatever params the Tag set.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    _size,
                    _size
            ));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // mSocials must be non-null here; with a null list getItemCount returns 0, so this is
        // never asked for a position.
        return mSocials.get(position) == null ? 0 : 1;
    }
}
