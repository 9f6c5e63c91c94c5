/*
 * Builds a RecyclerView list of filter panels from one DiscoverFilterData. The constructor decides
 * which panel types appear and in what order. getItemViewType hands each position's type to
 * onCreateViewHolder, which builds the matching holder, and onBindViewHolder gives every holder
 * the same filter object. All holders share the click listener passed in here, so clicks from any
 * panel reach the one search listener.
 */
package com.talraria.app.feature.discover.adapter.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSearchImpl;
import com.talraria.app.feature.discover.adapter.filter.tag.FilterTravelDaysTag;
import com.talraria.app.feature.discover.adapter.filter.tag.FilterTravelLabelsTag;
import com.talraria.app.feature.discover.adapter.filter.tag.FilterTravelSortByTag;
import com.talraria.app.request.DiscoverFilterRequest;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. They are used both as the entries of mTypes and as the viewType value in
     * onCreateViewHolder.
     */
    public @interface Type {
        int DAYS = 0;
        int LABELS = 1;
        int SORT = 2;
    }

    /**
     * Ordered view types, one per row, so its size is the item count and its index is the adapter
     * position.
     */
    private final List<Integer> mTypes = new ArrayList<>();

    private Context mContext;
    private DiscoverFilterRequest.DiscoverFilterData mDiscoverFilter;
    private View.OnClickListener mOnClickListener;

    public DiscoverFilterAdapter(Context context, DiscoverFilterRequest.DiscoverFilterData data, DiscoverSearchImpl onClickListener) {

        mContext = context;
        mDiscoverFilter = data;

        mOnClickListener = onClickListener;

        if (mDiscoverFilter != null) {

            DiscoverFilterRequest.DiscoverFilterDays days = mDiscoverFilter.days();

            // The days panel is added only when both bounds are non-zero and differ. With min 1
            // and max 14 it is added, while min 7 and max 7, or min 0, skip it.
            if (
                    days != null
                    &&
                    days.max() != 0
                    &&
                    days.min() != 0
                    &&
                    (days.max() == days.min()) == false
            ) {
                mTypes.add(Type.DAYS);
            }

            // Sort is checked after days, so with both present days sits at position 0 and sort at
            // position 1. A null data object leaves the list empty.
            List<DiscoverFilterRequest.DiscoverFilterType> sort = mDiscoverFilter.sort();

            if (sort != null && (sort.isEmpty() == false)) {
                mTypes.add(Type.SORT);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return mTypes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mTypes.get(position);
    }

    /**
     * Every holder built below is a Tag, so the cast holds, and each panel reads what it needs
     * from the shared filter object.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mDiscoverFilter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @Type int viewType) {
        switch (viewType) {
            case DiscoverFilterAdapter.Type.LABELS:
                return new FilterTravelLabelsTag(R.layout.adapter_item_discover_filter_travel_labels, mContext, mOnClickListener, parent);
            case DiscoverFilterAdapter.Type.SORT:
                return new FilterTravelSortByTag(R.layout.adapter_item_discover_filter_travel_sort_by, mContext, mOnClickListener, parent);
            // Any other code, DAYS included, builds the days panel, which picks its own layout
            // inside its constructor.
            default:
                return new FilterTravelDaysTag(mContext, parent, mOnClickListener);
        }
    }
}
