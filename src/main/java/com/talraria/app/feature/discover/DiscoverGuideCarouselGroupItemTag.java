/*
 * Shows one titled section of the discover list with a horizontal carousel nested inside. The
 * constructor gives its RecyclerView a horizontal LinearLayoutManager and a
 * DiscoverGuideCarouselAdapter of its own. updateView then sets the title and passes the cell's
 * child cells to that adapter.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

class DiscoverGuideCarouselGroupItemTag extends Tag
{
    @BindView(R.id.guideSectionTitle) TextView         mTitle;
    @BindView(R.id.guideRecyclerView) RecyclerView     mRecyclerView;

    private final DiscoverGuideCarouselAdapter mAdapter;

    public DiscoverGuideCarouselGroupItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_guide_carousel_group, context, parent);
        // mRecyclerView must already be bound when the super constructor returns, because it is
        // used right here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        (mRecyclerView).setAdapter(mAdapter = new DiscoverGuideCarouselAdapter(context, onClickListener));
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data that is not a layout cell is ignored, leaving the previous title and cards on
        // screen.
        if( !(data instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) ) {
            return;
        }
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) data;
        mTitle.setText(cell.title());
        mAdapter.setData(cell.cells());
    }
}
