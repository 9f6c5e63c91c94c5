/*
 * Feeds a RecyclerView with nearby cells, showing a single placeholder row while loading, empty or
 * in error. The loading and error flags plus the data list decide both the count and each row's
 * type: loading wins, then empty or error, otherwise one row per cell. appendData and clearData
 * change the list and send range notifications; setLoading and setError only flip flags, so the
 * caller must refresh the list itself. onCreateViewHolder builds the matching tag and
 * onBindViewHolder hands it the cell, or null for placeholders.
 */
package com.talraria.app.personal.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.request.Member;

import java.util.ArrayList;
import java.util.List;

public class PersonalNearbyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    View.OnClickListener mOnClickListener;
    Context mContext;

    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;
    boolean mIsError;
    boolean mIsLoading;

    private Member mMember;
    private boolean mIsOverview;

    /**
     * getItemViewType returns only these four values, so the switch in onCreateViewHolder always
     * finds a case.
     */
    public @interface Type
    {
        int
                LOADING = 0,
                ITEM = 1,
                EMPTY = -1,
                ERR = -2;
    }

    public PersonalNearbyListAdapter(Context context, View.OnClickListener onClickListener, boolean isOverview)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsOverview = isOverview;
    }

    public final void appendData(List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data)
    {
        if (data != null)
        {
            int size = data.size(),
                    i = 0;

            if (mData == null)
            {
                // First batch: getItemCount still counts the single placeholder row here, so this
                // removes it before the cells are inserted from row 0.
                notifyItemRangeRemoved(i, getItemCount());

                mData = new ArrayList<>(data);
            }
            else
            {
                // Later batches go after the existing cells, e.g. with 3 cells and 2 new ones,
                // rows 3 and 4 are inserted.
                i = mData.size();
                mData.addAll(data);
            }

            // Both flags are reset so the new rows show as items rather than a loading or error
            // placeholder.
            mIsLoading = false;
            mIsError = false;

            notifyItemRangeInserted(i, size);
        }
    }

    public final void clearData()
    {
        // Counted before clearing, because afterwards getItemCount falls back to the one
        // placeholder row.
        int size = getItemCount();

        if (mData != null) mData.clear();
        mData = null;

        notifyItemRangeRemoved(0, size);
    }

    public final void setMember(Member member) {
        mMember = member;
    }

    @Override
    public final int getItemCount()
    {
        // Loading or empty always yields one row, e.g. 5 cells with mIsError set still give a
        // count of 1.
        return mIsLoading || isEmpty()
                ? 1
                : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mIsLoading
                ? Type.LOADING
                : isEmpty()
                ? mIsError ? Type.ERR : Type.EMPTY
                : Type.ITEM;
    }

    public final void setError(boolean error) {
        this.mIsError = error;
    }

    public final void setLoading(boolean loading) {
        this.mIsLoading = loading;
    }

    public final boolean isEmpty()
    {
        // The error flag counts as empty, so an error hides any loaded cells behind the error row.
        return mData == null
                || mData.isEmpty()
                || mIsError;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Placeholder rows receive null, which their updateView ignores.
        DiscoverLayoutCellRequest.DiscoverLayoutCell data = isEmpty()
                ? null
                : mData.get(position);

        ((Tag) viewHolder).updateView(position, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int res)
    {
        Tag tag = null;
        NearbyItemTag tagItem;
        Context context = mContext;
        View.OnClickListener onClickListener = mOnClickListener;

        switch (res)
        {
            case Type.LOADING:
                tag = new NearbyLoadingTag(R.layout.adapter_item_person_pattern_loading, context, parent);
                // Shimmer setup runs once, when the loading row is created, not on each bind.
                tag.appendShimmer(context, mIsOverview);
                tag.batchLoadingShimmer(R.id.shimmer, 4, true);
                break;

            case Type.ITEM:
                tagItem = new NearbyItemTag(context, parent, onClickListener);
                tag = tagItem;
                // Member and adapter are fixed at creation, so a later setMember reaches only rows
                // created afterwards.
                tagItem.setMember(mMember);
                tagItem.setAdapter(PersonalNearbyListAdapter.this);
                break;

            case Type.EMPTY:
                tag = new NearbyEmptyTag(context, parent, onClickListener);
                break;

            case Type.ERR:
                tag = new NearbyErrorTag(context, parent, onClickListener);
                break;
        }

        return tag;
    }
}
