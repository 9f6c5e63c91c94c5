/*
 * Adapts a list of DiscoverLayoutCells to a RecyclerView in which every row uses the same cell
 * kind, chosen once by the type passed to the constructor. getItemViewType returns that type for
 * every position. onCreateViewHolder therefore builds one kind of DiscoverPoiTag or subclass per
 * adapter, sized by the given item width and wired to the shared click listener. onBindViewHolder
 * then hands each cell to that holder's updateView.
 */
package com.talraria.app.feature.discover;

import binding.ResourceStringBinder;

import app.ui.UiUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DiscoverPoiAdapter extends RecyclerView.Adapter {

    Context context;
    final int mType;
    /**
     * The list passed to the constructor, not copied; null is treated as empty by getItemCount.
     */
    List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;
    private View.OnClickListener mOnClickListener;
    private int mItemWidth;
    /**
     * Source-only annotation marking ints that select the cell kind. An int outside these values
     * falls to the default case.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int NORMAL = 0;
        int EXPERIENCES = 1;
        int CITY = 2;
        int E_AGENT_PRODUCT = 3;
    }

    /**
     * data is an untyped List. Elements that are not cells still reach updateView, which for
     * DiscoverPoiTag only clears mEntryItem.
     */
    public DiscoverPoiAdapter(Context context,
                              @Type int type,
                              List data,
                              int itemWidth,
                              View.OnClickListener onClickListener)
    {
        this.context = context;
        this.mType = type;
        this.data = data;
        mOnClickListener = onClickListener;
        mItemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return null != data ? data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, @Type int viewType) {
        DiscoverPoiTag tag;
        // Every branch yields a DiscoverPoiTag or subclass, which the cast in onBindViewHolder
        // relies on.
        switch (viewType)
        {
            case Type.EXPERIENCES:
            {
                tag = new DiscoverExperiencePoiTag(mItemWidth, context, mOnClickListener, viewGroup);
                break;
            }
            case Type.CITY:
            {
                tag = new DiscoverCityTag(context, R.layout.adapter_item_discover_list_item_city_item, viewGroup, mItemWidth, mOnClickListener);

                // City cells are made square, with width and height both set to mItemWidth.
                ResourceStringBinder.setViewSize(tag.itemView, mItemWidth, mItemWidth);
                break;
            }
            case Type.E_AGENT_PRODUCT:
            {
                DiscoverEAgentProductTag eAgentProductTag = new DiscoverEAgentProductTag(context, R.layout.adapter_item_discover_list_item_e_agent_product_item, viewGroup, mItemWidth, mOnClickListener);

                tag = eAgentProductTag;
                // Square shimmer area of mItemWidth per side, with the mask drawable behind the
                // like panel.
                eAgentProductTag.mShimmerFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));
                eAgentProductTag.mDiscoverItemLikePanel.setBackground(UiUtils.getAppCompatDrawable(context, R.drawable.ic_mask_city_guide_list));
                break;
            }
            default:
            {
                tag = new DiscoverPoiTag(mItemWidth, context, mOnClickListener, viewGroup);
                break;
            }
        }
        return tag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DiscoverPoiTag) holder).updateView(position, data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all positions, so any recycled holder fits any row of this adapter.
        return mType;
    }
}
