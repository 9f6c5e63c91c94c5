/*
 * Shows action buttons through TripActionButtonTag holders. The list starts null, which means zero
 * items, and is replaced later through setActionButtons.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonTag;

import java.util.List;

public class TripActionButtonAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List<DiscoverTopWrapper> mActionButtons;
    private final View.OnClickListener mOnClickListener;

    public TripActionButtonAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mActionButtons = null;
        mOnClickListener = onClickListener;
    }

    /**
     * Only swaps the reference; no change is signalled, so rows update only after the caller
     * notifies the adapter.
     */
    public final void setActionButtons(List<DiscoverTopWrapper> buttons) {
        mActionButtons = buttons;
    }

    @Override
    public final int getItemCount() {
        return mActionButtons == null ? 0 : mActionButtons.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        Tag tag = (Tag) viewHolder;
        // The null guard passes a null item to the tag rather than throwing.
        tag.updateView(i, mActionButtons == null ? null : mActionButtons.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The click listener is handed to the tag instead of being set on the item view here.
        return new TripActionButtonTag(mContext, viewGroup, mOnClickListener);
    }
}
