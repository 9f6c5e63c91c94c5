/*
 * Connects a list of layout cells to a RecyclerView as article rows. Every position uses the same
 * article item layout, and the shared click listener goes into each holder. Binding passes the row
 * index and its cell to the holder.
 */
package com.talraria.app.feature.explore.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutArticleItemTag;

import java.util.List;

public class CityGuideLayoutEditorialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiscoverLayoutCell> mData;
    private View.OnClickListener mOnClickListener;

    public CityGuideLayoutEditorialAdapter(Context context, List<DiscoverLayoutCell> data, View.OnClickListener clickListener) {
        mContext = context;
        mOnClickListener = clickListener;
        mData = data;
    }

    /**
     * Only the list reference changes here. Item count and binding read this list the next time
     * the RecyclerView asks for them.
     */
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ignore) {
        // The view type is not used, so each row gets the article item layout, with the adapter's
        // context and click listener.
        CityGuideLayoutArticleItemTag tag = new CityGuideLayoutArticleItemTag(R.layout.adapter_item_city_guide_layout_article_item, mContext, mOnClickListener, parent);
        return tag;
    }
}
