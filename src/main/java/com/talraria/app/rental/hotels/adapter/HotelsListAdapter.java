/*
 * Drives the hotel results list, which shows either one placeholder row or the fetched cells.
 * setLoading drops the data and shows a single loading or empty row, and append adds cells that
 * become hotel rows. The row kind comes from the loading flag, the data and the error flag, with
 * the Type constants naming each kind.
 */
package com.talraria.app.rental.hotels.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.rental.hotels.adapter.list.HotelEmptyTag;
import com.talraria.app.rental.hotels.adapter.list.HotelErrorTag;
import com.talraria.app.rental.hotels.adapter.list.HotelLoadingTag;
import com.talraria.app.rental.hotels.adapter.list.HotelV2Tag;

import java.util.ArrayList;
import java.util.List;

public class HotelsListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private boolean mIsLoading, mIsError;
    private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData;

    /**
     * Row view types returned by getItemViewType and matched in onCreateViewHolder.
     */
    public @interface Type {
        int ERROR = 0;
        int EMPTY = 1;
        int HOTEL = 2;
        int LOADING = -1;
    }

    public HotelsListAdapter(Context context, View.OnClickListener onClickListener) {
        super();

        mContext = context;
        mData = null;
        mOnClickListener = onClickListener;
    }

    /**
     * Null or empty input is ignored. New rows are announced at the old end; on the first append
     * the placeholder row is announced as removed first.
     */
    public final void append(List items) {

        if (items == null || items.isEmpty()) return;

        if (mData == null) {
            mData = new ArrayList<DiscoverLayoutCellRequest.DiscoverLayoutCell>();
        }

        int size = mData.size();
        if (size == 0) notifyItemRemoved(0);
        mData.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    /**
     * Always drops the data. The old rows are announced as removed first, then one placeholder row
     * is inserted: the loading row if loading, else the empty row.
     */
    public final void setLoading(boolean isLoading) {

        // Read before mData is dropped, since the count depends on it.
        int size = getItemCount();
        mIsLoading = isLoading;
        mData = null;
        notifyItemRangeRemoved(0, size);
        notifyItemRangeInserted(0, 1);
    }

    /**
     * Placeholder rows are bound with null; hotel rows get the cell at their position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mIsError || mIsLoading || mData == null || mData.isEmpty() ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case Type.EMPTY:
                holder = new HotelEmptyTag(mContext, parent);
                break;
            case Type.HOTEL:
                holder = new HotelV2Tag(mContext, parent, mOnClickListener);
                break;
            case Type.LOADING:
                holder = new HotelLoadingTag(R.layout.adapter_item_hotel_item_loading, mContext, null, parent);
                ((HotelLoadingTag) holder).batchLoadingShimmer(R.id.shimmer);
                break;
            // Unknown types fall through to the error row.
            default:
            case Type.ERROR:
                holder = new HotelErrorTag(mContext, parent, mOnClickListener);
                break;
        }

        return holder;
    }

    @Override
    public final int getItemCount() {
        // mIsLoading changes only in setLoading; while it is true the count stays 1 whatever mData
        // holds, and the same holds while the error flag is set.
        return mIsLoading || mIsError || mData == null || mData.isEmpty() ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Loading is checked first, then missing or empty data, then error; example: error set
        // with two cells gives count 1 and type ERROR, while error set with no cells gives EMPTY.
        return mIsLoading ? Type.LOADING : mData == null || mData.isEmpty() ? Type.EMPTY : mIsError ? Type.ERROR : Type.HOTEL;
    }
}
