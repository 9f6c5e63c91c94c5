/*
 * Feeds a list of discover cells into a pager or list. It creates banner or regular carousel tags
 * depending on the type fixed at construction, and binds each position by handing its cell to the
 * holder's updateView.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;

import java.util.List;

class DiscoverTopicCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mType;
    private View.OnClickListener mOnClickListener;
    Context context;

    /**
     * Assigned directly by the owning group tag, which also sends the change notifications; null
     * counts as empty.
     */
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

    public DiscoverTopicCarouselAdapter(Context context, int type, View.OnClickListener listener) {
        this.context = context;
        mType = type;
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Every holder comes from onCreateViewHolder and is a Tag, so the cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored: TYPE_BANNER gives banner tags, and any other value,
        // including TYPE_CELL, gives regular ones.
        return mType == Type.TYPE_BANNER
                ? new DiscoverTopicCarouselBannerTag(context, parent, mOnClickListener)
                : new DiscoverTopicCarouselTag(context, parent, mOnClickListener);
    }

    public @interface Type {
        int TYPE_CELL = 1;
        int TYPE_BANNER = 2;
    }
}
