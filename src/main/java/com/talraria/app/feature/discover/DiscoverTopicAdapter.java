/*
 * Supplies topic cells to a pager or list, and one holder type, fixed at construction, renders
 * every row.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;

import java.util.List;

class DiscoverTopicAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * The owning view assigns this directly and must notify the adapter itself; null counts as
     * zero items.
     */
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

    private int mType;

    private View.OnClickListener mOnClickListener;

    public DiscoverTopicAdapter(Context context, @Type int type, View.OnClickListener onClickListener) {
        this.context = context;
        this.mType = type;
        mOnClickListener = onClickListener;
    }

    /**
     * Values for the type argument; only TYPE_BANNER changes behaviour, and any other value gives
     * plain topic holders.
     */
    public @interface Type
    {
        int TYPE_CELL = 1;
        int TYPE_BANNER = 2;
    }

    @Override
    public final int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Both holder classes extend Tag, so this cast holds for every holder this adapter creates.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, data.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mType != Type.TYPE_BANNER
                ? new DiscoverTopicTag(context, parent, mOnClickListener)
                : new DiscoverTopicBannerTag(context, parent, mOnClickListener);
    }
}
