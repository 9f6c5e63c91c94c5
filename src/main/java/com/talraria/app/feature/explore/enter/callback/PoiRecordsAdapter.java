/*
 * Holds AutoCompleteV2 rows for a RecyclerView and passes each row's tag events to the
 * CitySearchResultsHelper it was built with. Lists are replaced with setData, extended with
 * appendData or cleared, and each change sends matching range notifications. Selection ticks are
 * recomputed on every bind from the ids given to setSelectedIds.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class PoiRecordsAdapter extends RecyclerView.Adapter {

    Context mContext;
    private OnPoiTagListener mOnPoiTagListener;
    private List<AutoCompleteV2> mData;
    private List<Integer> mSelectedIds;

    public PoiRecordsAdapter(Context context, CitySearchResultsHelper helper) {
        mContext = context;
        mOnPoiTagListener = helper;
    }

    /**
     * Only rows that pass DiscoverFilterPredicate(5) are added, and the list is created on first
     * use. Example: with 3 rows shown and 2 of 4 new ones passing, positions 3 and 4 are reported
     * as inserted.
     */
    public final void appendData(List data) {
        if (data != null) {
            data = new ArrayList(ListFilter.filter(data, new DiscoverFilterPredicate(5)));
            List<AutoCompleteV2> list = mData;
            if (list == null) {
                list = new ArrayList<>();
            }

            mData = list;
            int count = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(count, data.size());
        }
    }

    /**
     * Returns the live list, or null before any data is set; submitQuery reads its first row.
     */
    public final List data() {
        return mData;
    }

    public final void clearData() {
        // Notifies before clearing, so the removed count is the old size.
        notifyItemRangeRemoved(0, getItemCount());
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * position must be a valid index in the current list.
     */
    public final void removeItem(int position) {
        if (mData != null) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public final int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Copies data, so later changes to the caller's list don't reach the adapter; data must not be
     * null.
     */
    public final void setData(List data) {
        notifyItemRangeRemoved(0, getItemCount());
        mData = new ArrayList<>(data);
        notifyItemRangeInserted(0, getItemCount());
    }

    /**
     * Rows whose target city is in ids are shown ticked when bound. ids is the caller's live list,
     * so later changes to it show on the next bind.
     */
    public final void setSelectedIds(List<Integer> ids) {
        mSelectedIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AutoCompleteV2 item = mData == null ? null : mData.get(position);
        // Recomputed on every bind, so a row loses its tick once its target city leaves the ids
        // list.
        if (item != null && mSelectedIds != null && item.extras() != null) {
            item.setSelected(mSelectedIds.contains(Integer.valueOf(item.extras().targetCityId())));
        }
        ((Tag) holder).updateView(position, mData == null ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a PoiRecordsTag wired to the same tag listener, and it must implement Tag
        // for the cast in onBindViewHolder.
        return new PoiRecordsTag(mContext, mOnPoiTagListener, parent);
    }
}
