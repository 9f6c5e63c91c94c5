/*
 * Feeds the liked list to a RecyclerView and shows either the loaded cells or a single status row.
 * The loading flag wins; otherwise an absent, empty or error state yields one error or empty row,
 * and each cell otherwise gets its own item row. appendData and clearData send change notices that
 * match getItemCount before and after, and item rows remove themselves through removeFromAdapter.
 */
package com.talraria.app.personal.like;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;

import java.util.ArrayList;
import java.util.List;

public class PersonalLikedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Null before the first batch and after clearData; LikedItemTag reads and changes it during
     * removal.
     */
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;
    Context mContext;
    View.OnClickListener mOnClickListener;

    private boolean mIsOverview;
    private boolean mIsSelf;
    boolean mIsError;
    boolean mIsLoading;

    public PersonalLikedListAdapter(Context context, View.OnClickListener onClickListener, boolean isSelf, boolean isOverview) {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsSelf = isSelf;
        mIsOverview = isOverview;
    }

    public final void appendData(List datas){
        if (null != datas) {
            int start = 0;

            if (null == mData) {
                // The old count is always 1 here, the status row that the new rows replace.
                notifyItemRangeRemoved(0, getItemCount());

                mData = new ArrayList<>(datas);

            }else{
                start = mData.size();

                mData.addAll(datas);
            }

            // Cleared so getItemCount counts the rows announced below: the new ones, or the empty
            // row when a first batch brings none.
            mIsLoading = false;
            mIsError = false;

            // Example: 5 cells plus a batch of 3 gives start 5 and inserts 3 rows at 5; a first
            // batch of 0 inserts the single empty row at 0.
            notifyItemRangeInserted(start, getItemCount() - start);
        }
    }

    public final void clearData(){
        int itemCount = getItemCount();

        if (null != mData) {
            mData.clear();
        }

        mData = null;

        notifyItemRangeRemoved(0, itemCount);
        notifyItemInserted(0);
    }

    /**
     * setIsError and setIsLoading change getItemCount and getItemViewType without notifying the
     * RecyclerView.
     */
    public final void setIsError(boolean isError) {
        mIsError = isError;
    }

    @Override
    public final int getItemCount() {
        // With 4 cells and no flags this gives 4; while loading, or with no list, an empty list or
        // an error, it gives 1.
        return (mIsLoading || isEmpty()) ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mIsLoading ? Type.LOADING : isEmpty() ? (mIsError ? Type.ERR : Type.EMPTY) : Type.ITEM;
    }

    public final void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag viewHolder = null;

        switch (viewType) {
            case Type.ERR:
                viewHolder = new LikedErrorTag(mContext, parent, mOnClickListener);
                break;
            case Type.EMPTY:
                LikedEmptyTag likedEmptyTag = new LikedEmptyTag(mContext, parent, mOnClickListener);

                // The self flag is fixed when the holder is created, so one adapter shows one
                // empty mode.
                likedEmptyTag.setIsSelf(mIsSelf);

                viewHolder = likedEmptyTag;
                break;
            case Type.LOADING:
                LikedLoadingTag tag = new LikedLoadingTag(R.layout.adapter_item_person_pattern_loading, mContext, parent);

                tag.appendShimmer(mContext, mIsOverview);
                tag.batchLoadingShimmer(R.id.shimmer, 1, false);

                viewHolder = tag;
                break;
            case Type.ITEM:
                LikedItemTag likedItemTag = new LikedItemTag(mContext, parent, mOnClickListener);

                // Gives the row access to mData and the notify methods that removeFromAdapter
                // uses.
                likedItemTag.setPersonalLikedListAdapter(this);

                viewHolder = likedItemTag;
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, isEmpty() ? null : mData.get(position));
    }

    public final boolean isEmpty(){
        return null == mData || mData.isEmpty() || mIsError;
    }

    /**
     * Distinct view-type ids: EMPTY -1, ERR -2, LOADING 0, ITEM 1.
     */
    public @interface Type {
        int EMPTY = -1;
        int ERR = EMPTY - 1;
        int ITEM = 1;
        int LOADING = 0;
    }
}
