/*
 * Feeds a RecyclerView with SimWiFiRequest.SimWiFiElement rows. When there is nothing to list, it
 * shows one loading, empty or error row instead. The two flags and mData are read by getItemCount,
 * getItemViewType and onBindViewHolder, so each change goes through setLoading or appendData with
 * a matching notify call. Because setLoading always clears mData, callers turn loading off before
 * appending; rows appended while loading are not counted and are dropped by the next setLoading.
 */
package com.talraria.app.rental.network.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.network.adapter.tag.SimWiFi1Tag;
import com.talraria.app.rental.network.adapter.tag.SimWiFi2Tag;
import com.talraria.app.rental.network.adapter.tag.SimWiFiEmptyTag;
import com.talraria.app.rental.network.adapter.tag.SimWiFiErrorTag;
import com.talraria.app.rental.network.adapter.tag.SimWiFiLoadingTag;
import com.talraria.app.rental.network.request.SimWiFiRequest;

import java.util.ArrayList;
import java.util.List;

public class SimWiFiListAdapter extends RecyclerView.Adapter {

    /**
     * Loading outranks every other state, and either flag collapses the list to a single row.
     */
    private boolean mIsLoading, mIsError;
    private Context mContext;
    /**
     * Null until the first non-empty appendData call, and reset to null by every setLoading call.
     */
    private List<SimWiFiRequest.SimWiFiElement> mData;
    /**
     * Given to item rows and the error row; loading and empty rows get a null listener.
     */
    private View.OnClickListener mOnClickListener;

    public SimWiFiListAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        mContext = context;
        mData = null;
        mOnClickListener = onClickListener;
        // Both flags are false and mData is null here, so setLoading reads a count of 1, removes
        // that row and inserts the loading row.
        setLoading(true);
    }

    /**
     * Null or empty input returns with no change and no notification. Example: with 3 rows held,
     * appending 2 gives notifyItemRangeInserted(3, 2). The first append after setLoading starts at
     * 0.
     */
    public final void appendData(List data) {
        boolean isEmpty = null == data || data.isEmpty();

        if (isEmpty) {
            return;
        }

        // The local shadows the field, so it is written back below once created.
        List<SimWiFiRequest.SimWiFiElement> mData = this.mData;
        if (null == mData) {
            mData = new ArrayList<>();
        }
        this.mData = mData;

        int startPosition = this.mData.size();
        this.mData.addAll(data);

        int appendedCount = data.size();
        notifyItemRangeInserted(startPosition, appendedCount);
    }
    /**
     * Turning loading off inserts nothing, so afterwards the list holds only what later appendData
     * calls add.
     */
    public final void setLoading(boolean loading) {
        // Read the count before setting the flag and clearing mData, because getItemCount depends on both.
        int count = getItemCount();
        mIsLoading = loading;
        mData = null;
        notifyItemRangeRemoved(0, count);
        if (loading) {
            notifyItemRangeInserted(0, 1);
        }
    }

    @Override
    public final int getItemCount() {
        if (mIsLoading || mIsError) return 1;
        // Example: with 5 elements and neither flag set, the count is 5; with null or empty data
        // it is 1, for the empty row.
        return (mData == null || mData.isEmpty()) ? 1 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Precedence is loading, then empty data, then error, then an item row. With the error
        // flag set but no data, the row is EMPTY, not ERROR; every data row uses SIM_WIFI_2.
        return mIsLoading ? Type.LOADING : (mData == null || mData.isEmpty()) ? Type.EMPTY : mIsError ? Type.ERROR : Type.SIM_WIFI_2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        (((Tag) h))
                .updateView(
                        position,
                        mIsError || mIsLoading || null == mData || mData.isEmpty() ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag viewHolder;
        switch (viewType) {
            case Type.LOADING: {
                viewHolder = new SimWiFiLoadingTag(R.layout.adapter_item_sim_wifi_item_loading, mContext, null, parent);
                // The loading layout's two shimmer ids are passed to batchLoadingShimmer right
                // after construction.
                viewHolder.batchLoadingShimmer(R.id.shimmer);
                viewHolder.batchLoadingShimmer(R.id.shimmer1);
                break;
            }
            case Type.EMPTY: {
                viewHolder = new SimWiFiEmptyTag(R.layout.adapter_item_sim_wifi_item_empty, mContext, null, parent);
                break;
            }
            case Type.SIM_WIFI_1: {
                viewHolder = new SimWiFi1Tag(mContext, parent, mOnClickListener);
                break;
            }
            case Type.SIM_WIFI_2: {
                viewHolder = new SimWiFi2Tag(mContext, parent, mOnClickListener);
                break;
            }
            default: {
                // Covers ERROR and any unlisted value.
                viewHolder = new SimWiFiErrorTag(R.layout.adapter_item_sim_wifi_item_error, mContext, mOnClickListener, parent);
            }
        }
        return viewHolder;
    }

    /**
     * Annotation members are implicitly static final, so these ints work as switch case labels.
     */
    public @interface Type {
        int

        LOADING = -1,
        ERROR = 0,
        EMPTY = 1,

        SIM_WIFI_1 = 2,
        SIM_WIFI_2 = 3;
    }
}
