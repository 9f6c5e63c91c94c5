/*
 * Backs a RecyclerView in which every row is a NextPoiTag bound to one Data item from the list
 * passed to the constructor. The list is held by reference rather than copied. A PoiInTripWrapper
 * set through setPoiInTripWrapper is handed to each holder as it is created, so holders made
 * before the wrapper was set keep the old value.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.tag.nextpoi.NextPoiTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.core.bank.result.Data;

import java.util.List;

public class NextPoiAdapter extends RecyclerView.Adapter implements EdgeFooter1.NextPoiElement {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;

    private final List<Data> mData;

    private PoiInTripWrapper mPoiInTripWrapper;

    public NextPoiAdapter(Context context, List items, View.OnClickListener onClickListener) {
        mContext = context;
        mData = items;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero rows rather than an error.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public final PoiInTripWrapper getWrapper() {
        return mPoiInTripWrapper;
    }

    @Override
    public final void setPoiInTripWrapper(PoiInTripWrapper injector) {
        // Affects only holders created after this call, because existing holders got the wrapper
        // in onCreateViewHolder.
        mPoiInTripWrapper = injector;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((Tag) viewHolder).updateView(i, mData.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder class, since getItemViewType is not overridden.
        NextPoiTag holder = new NextPoiTag(mContext, parent, mOnClickListener);
        holder.setPoiInTripWrapper(mPoiInTripWrapper);
        return holder;
    }
}
