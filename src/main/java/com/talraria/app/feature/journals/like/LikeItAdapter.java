/*
 * Drives a RecyclerView of liking accounts that shows either account rows or one placeholder row
 * for the loading, error or empty state. The placeholder is chosen from the list contents and the
 * two flags. Every holder is a Tag, and binding passes it either the account or null. The click
 * listener given to the adapter is shared by the row, error and empty holders.
 */
package com.talraria.app.feature.journals.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.List;

public class LikeItAdapter<T extends LikeIt.IconOfAccount> extends RecyclerView.Adapter {
    Context mContext;
    List<T> mData;
    boolean mIsLoading;
    boolean mIsError;
    View.OnClickListener mOnClickListener;

    /**
     * Keeps the caller's list by reference, so clearData() also empties the caller's list.
     */
    public LikeItAdapter(Context context, List<T> data, View.OnClickListener onClickListener) {
        mContext = context;
        mData = data;
        mOnClickListener = onClickListener;
    }

    public final void clearData() {
        // Count is taken before clearing, because after clearing getItemCount() reports the single
        // placeholder row.
        int n = getItemCount();
        if (mData != null) {
            mData.clear();
        }
        mData = null;
        mIsError = false;
        mIsLoading = false;
        notifyItemRangeRemoved(0, n);
    }

    // 1: account row, 2: loading, 3: error, 0: empty
    @Override
    public final int getItemViewType(int position) {
        // With no data the error flag wins over loading: empty list with mIsError and mIsLoading
        // both true gives 3, only loading gives 2, neither gives 0. Any non-empty list gives 1
        // regardless of the flags.
        return (mData == null || mData.isEmpty()) ? (mIsError ? 3 : (mIsLoading ? 2 : 0)) : 1;
    }

    @Override
    public final int getItemCount() {
        // One placeholder row for empty, loading or error; otherwise one row per account, e.g.
        // three accounts give 3.
        return (mData == null || mData.isEmpty() || mIsLoading || mIsError) ? 1 : mData.size();
    }

    /**
     * Passes null while data is empty or loading, so holders must accept a null item; otherwise
     * the account at this position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, (mData == null || mData.isEmpty() || mIsLoading) ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Tag viewHolder;

        switch (viewType) {
            case 1:
                viewHolder = new LikeItTag(mContext, parent, mOnClickListener);
                break;

            case 2:
                // The loading row's root view is a ShimmerFrameLayout, and it is given the shimmer
                // that the holder builds.
                viewHolder = new LikeItLoadingTag(R.layout.adapter_item_like_it_list_loading, mContext, parent);
                ((ShimmerFrameLayout) viewHolder.itemView).setShimmer(viewHolder.createShimmer().build());
                break;

            case 3:
                viewHolder = new LikeItErrorTag(mContext, parent, mOnClickListener);
                break;

            default:
                viewHolder = new LikeItEmptyTag(mContext, parent, mOnClickListener);
                break;
        }
        return viewHolder;
    }
}
