/*
 * Connects a list of layout cells to a RecyclerView in which the first row has its own layout.
 * getItemViewType marks position 0 as type 0 and every other position as type 1.
 * onCreateViewHolder turns those types into the two item holders. Binding is the same for both:
 * each holder gets its index and cell.
 */
package com.talraria.app.feature.explore.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutFirstItem1Tag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutFirstItem2Tag;

import java.util.List;

public class CityGuideLayoutFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiscoverLayoutCell> mData;
    private View.OnClickListener mOnClickListener;

    public CityGuideLayoutFirstAdapter(Context context, List<DiscoverLayoutCell> data, View.OnClickListener clickListener) {
        mContext = context;
        mOnClickListener = clickListener;
        mData = data;
    }

    public final void setData(List<DiscoverLayoutCell> data) {
        mData = data;
    }

    @Override
    public final int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag tag = ((Tag) holder);
        DiscoverLayoutCell itemData = mData.get(position);
        tag.updateView(position, itemData);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 only comes from position 0, so only the first cell gets the first-item holder.
        // Any other type falls through to the second holder.
        if (0 == viewType) {
            CityGuideLayoutFirstItem1Tag tag = new CityGuideLayoutFirstItem1Tag(mContext, parent, mOnClickListener);
            return tag;
        }

        CityGuideLayoutFirstItem2Tag tag = new CityGuideLayoutFirstItem2Tag(mContext, parent, mOnClickListener);
        return tag;
    }

    /**
     * Position 0 returns 0, and any other position, such as 1 or 7, returns 1. Only the leading
     * row is styled differently.
     */
    @Override
    public final int getItemViewType(int position) {
        if (0 != position) {
            return 1;
        }

        return 0;
    }
}
