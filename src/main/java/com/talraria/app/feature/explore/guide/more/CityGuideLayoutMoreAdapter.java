/*
 * Shows a paged list of layout cells, or a single placeholder row while loading or when the result
 * is empty. The mode in mType sets both the row count and the view type of every row. setType
 * clears the rows from the previous mode before switching. appendData adds each new page at the
 * end and reports the inserted range. A caller is expected to switch to ITEM mode before appending
 * cells.
 */
package com.talraria.app.feature.explore.guide.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.more.tag.CityGuideLayoutMoreEmptyTag;
import com.talraria.app.feature.explore.guide.more.tag.CityGuideLayoutMoreItemTag;
import com.talraria.app.feature.explore.guide.more.tag.CityGuideLayoutMoreLoadingTag;

import java.util.List;

import kotlin.annotation.Retention;

public class CityGuideLayoutMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as NONE, which differs from every real mode, so the first setType call always takes
     * effect.
     */
    @Type
    private int mType = Type.NONE;

    private List<DiscoverLayoutCell> mData;

    private View.OnClickListener mOnClickListener;

    private Context mContext;

    public CityGuideLayoutMoreAdapter(CityGuideMoreActivity context, CityGuideMoreActivity clickListener) {
        mContext = context;
        mData = null;
        mOnClickListener = clickListener;
    }

    /**
     * A null or empty page is ignored. With existing cells, the page is appended and the insert
     * starts at the old size: 20 listed cells plus a page of 10 reports insert(20, 10). Otherwise
     * the page becomes the list and the insert starts at 0.
     */
    public final void appendData(List<DiscoverLayoutCell> data) {
        if (null == data || data.isEmpty()) {
            return;
        }

        int startIndex = 0;
        if (null != mData && !mData.isEmpty()) {
            startIndex = mData.size();

            mData.addAll(data);
        } else {
            mData = data;
        }

        notifyItemRangeInserted(startIndex, data.size());
    }

    /**
     * Setting the current mode again does nothing. Otherwise all rows counted in the old mode are
     * reported removed before mType changes, so the count matches what was on screen.
     */
    public final void setType(int type) {
        if (type == mType) {
            return;
        }

        notifyItemRangeRemoved(0, getItemCount());

        mType = type;

        // Loading and empty states show a single placeholder row instead of the data.
        if (mType == Type.LOADING || mType == Type.EMPTY) {
            // The placeholder row is reported, and the cell list is dropped. Offsets and later
            // appends then start again from zero.
            notifyItemInserted(0);

            mData = null;
        }
    }

    /**
     * In LOADING or EMPTY mode there is exactly one row, whatever the list holds.
     */
    @Override
    public final int getItemCount() {
        if (mType == Type.LOADING || mType == Type.EMPTY) {
            return 1;
        }
        return null == mData ? 0 : mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row has the current mode as its view type, which is why position is ignored.
        return mType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = ((Tag) holder);
        // Placeholder rows are bound with a null cell, because those modes clear the list.
        DiscoverLayoutCell itemData = this.mData == null ? null : mData.get(position);
        tag.updateView(position, itemData);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tag tag;

        switch (viewType) {
            case Type.ITEM:
                tag = new CityGuideLayoutMoreItemTag(mContext, parent, mOnClickListener);
                break;
            case Type.EMPTY:
                tag = new CityGuideLayoutMoreEmptyTag(R.layout.adapter_item_city_guide_layout_more_empty, mContext, parent);
                break;
            // Covers LOADING and anything other than ITEM or EMPTY. The loading layout's root view
            // is cast to ShimmerFrameLayout, and its shimmer comes from the holder.
            default:
                tag = new CityGuideLayoutMoreLoadingTag(R.layout.adapter_item_city_guide_layout_more_loading, mContext, parent);

                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) tag.itemView;

                shimmerFrameLayout.setShimmer(tag.createShimmer().build());

                break;
        }
        return tag;
    }

    /**
     * Values for mType and the view type. EMPTY is 0, LOADING is 1, ITEM is 2 and NONE is -1.
     */
    @Retention
    public @interface Type{
        int LOADING = 1;
        int EMPTY = 0;
        int ITEM = 2;
        int NONE = -1;
    }
}
