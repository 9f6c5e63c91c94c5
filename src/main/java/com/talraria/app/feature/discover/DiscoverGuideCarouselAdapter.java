/*
 * Supplies the cards of a horizontal guide carousel. setData swaps in a list of layout cells and
 * triggers a full rebind. Each created holder is a DiscoverGuideCarouselTag sized from the parent
 * list's measured width and given a click listener that wraps the shared one. Binding hands the
 * cell at each position to the tag's updateView.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

class DiscoverGuideCarouselAdapter extends RecyclerView.Adapter {

    private final Context             mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * Never null, because setData replaces a null list with the empty list.
     */
    private       List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mData = Collections.EMPTY_LIST;

    public DiscoverGuideCarouselAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        mContext        = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    public final void setData(List data) {
        mData = data == null ? Collections.EMPTY_LIST : data;
        // notifyDataSetChanged rebinds every visible card, since no finer change information is
        // kept.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiscoverGuideCarouselTag tag = new DiscoverGuideCarouselTag(
                R.layout.adapter_item_discover_guide_carousel_item, mContext, parent);

        // Each card takes about a third of the list's width; the cover keeps a fixed aspect ratio.
        int cardWidth = Math.max(0, Math.round(parent.getMeasuredWidth() * 0.325F));
        ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(tag.getContext().getResources().getDimensionPixelSize(R.dimen.t12));
        tag.itemView.setLayoutParams(lp);

        ViewGroup.LayoutParams coverLp = tag.mCoverContainer.getLayoutParams();
        // With a parent measured at 1000 px, cardWidth is round(325.0) = 325 and the cover height
        // is round(214.5) = 215. An unmeasured parent of width 0 gives 0 for both.
        coverLp.height = Math.max(0, Math.round(cardWidth * 0.66F));
        tag.mCoverContainer.setLayoutParams(coverLp);

        tag.itemView.setOnClickListener(new GuideCarouselItemClickListener(tag, mOnClickListener));

        return tag;
    }
}
