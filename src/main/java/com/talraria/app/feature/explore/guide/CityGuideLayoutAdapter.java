/*
 * Connects a list of layout cells to a RecyclerView, using one row holder type for every position.
 * Each holder gets its index and cell to draw itself. Every holder is built with the shared click
 * listener, so taps go back to whoever passed that listener in.
 */
package com.talraria.app.feature.explore.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutItemTag;

import java.util.List;

public class CityGuideLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiscoverLayoutCell> mData;
    private View.OnClickListener mOnClickListener;

    public CityGuideLayoutAdapter(Context context, List<DiscoverLayoutCell> data, View.OnClickListener clickListener) {
        mContext = context;
        mData = data;
        mOnClickListener = clickListener;
    }

    /**
     * Swaps in a whole new list. Removal is reported with the old count before the swap and
     * insertion with the new count after it, so each notice matches the data it describes. For
     * example, 5 old cells and 3 new ones give remove(0, 5) and then insert(0, 3). A null list
     * counts as 0 rows.
     */
    public final void setData(List<DiscoverLayoutCell> data) {
        notifyItemRangeRemoved(0, getItemCount());

        mData = data;

        notifyItemRangeInserted(0, getItemCount());
    }

    @Override
    public final int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because every holder comes from onCreateViewHolder, which only builds Tag
        // subclasses.
        Tag tag = ((Tag) holder);
        DiscoverLayoutCell itemData = mData.get(position);
        tag.updateView(position, itemData);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ignore) {
        CityGuideLayoutItemTag tag = new CityGuideLayoutItemTag(mContext, parent, mOnClickListener);
        return tag;
    }
}
