/*
 * Adapter for a personal goods list. It shows either the item rows or a single status row
 * (loading, error or empty), chosen from two flags and the data list. getItemCount and
 * getItemViewType agree on this: whenever the list counts as empty, exactly one row exists.
 * clearData and appendData switch between the status row and the items and send the matching
 * change notifications.
 */
package com.talraria.app.personal.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;

import java.util.ArrayList;
import java.util.List;

public class PersonalGoodsListAdapter extends RecyclerView.Adapter {

    Context mContext;
    View.OnClickListener mOnClickListener;
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;
    boolean mIsLoading, mIsError;
    /**
     * Passed to appendShimmer when the loading row is built.
     */
    private boolean mIsOverview;

    public PersonalGoodsListAdapter(Context context, View.OnClickListener onClickListener, boolean isOverview) {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsOverview = isOverview;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Tag holder = null;

        // View types come from getItemViewType.
        switch (i) {
            case Type.ITEM: {
                holder = new GoodsItemTag(mContext, viewGroup, mOnClickListener);
                break;
            }
            case Type.LOADING: {
                holder = new GoodsLoadingTag(R.layout.adapter_item_person_pattern_loading, mContext, viewGroup);
                // The loading row gets a shimmer, which batchLoadingShimmer then sets up on
                // R.id.shimmer.
                holder.appendShimmer(mContext, mIsOverview);
                holder.batchLoadingShimmer(R.id.shimmer, 4, true);
                break;
            }
            case Type.EMPTY:
                holder = new GoodsEmptyTag(mContext, viewGroup, mOnClickListener);
                break;
            case Type.ERR:
                holder = new GoodsErrorTag(mContext, viewGroup, mOnClickListener);
                break;
        }

        return holder;
    }

    /**
     * While the list counts as empty, the single status row receives null, so mData is never read
     * past its end.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Tag) vh).updateView(i, isEmpty() ? null : mData.get(i));
    }

    @Override
    public final int getItemViewType(int position) {
        // Loading wins over everything else, then error, then empty. For example, with three items
        // and mIsError set, the row is ERR.
        return mIsLoading ? Type.LOADING : isEmpty() ? mIsError ? Type.ERR : Type.EMPTY : Type.ITEM;
    }

    @Override
    public final int getItemCount() {
        // A status row counts as one, so the list is never zero rows long.
        return mIsLoading || isEmpty() ? 1 : mData.size();
    }

    public final boolean isEmpty() {
        // An error counts as empty, so error state hides any loaded items.
        return mData == null || mData.isEmpty() || mIsError;
    }

    /**
     * The flag alone does not refresh the list; the caller has to send a change notification.
     */
    public final void setError() {
        mIsError = true;
    }

    public final void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    /**
     * The count is taken before the data is dropped. With five items, rows 0 to 4 are removed,
     * then one status row is inserted at 0.
     */
    public final void clearData() {
        int itemCount = getItemCount();
        if (mData != null) mData.clear();

        mData = null;
        notifyItemRangeRemoved(0, itemCount);
        notifyItemInserted(0);
    }

    public final void appendData(List data) {
        if (data != null) {
            int startIndex;
            if (mData == null) {
                startIndex = 0;
                // With mData still null, getItemCount returns 1, so this removes the single status
                // row before the items arrive.
                notifyItemRangeRemoved(startIndex, getItemCount());
                mData = new ArrayList<>(data);
            } else {
                startIndex = mData.size();
                mData.addAll(data);
            }

            // Appending ends the loading state. An empty first batch announces the empty row.
            mIsLoading = false;
            mIsError = false;
            // With four items already shown, adding three gives startIndex 4 and count 7, so three
            // rows are inserted at position 4.
            notifyItemRangeInserted(startIndex, getItemCount() - startIndex);
        }
    }

    /**
     * The negative values mark the status rows that stand in for data; LOADING and ITEM are the
     * zero and positive ones.
     */
    public @interface Type {
        int ERR = -2;
        int EMPTY = -1;
        int LOADING = 0;
        int ITEM = 1;
    }
}
