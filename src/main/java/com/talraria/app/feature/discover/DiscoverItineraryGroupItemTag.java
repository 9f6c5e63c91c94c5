/*
 * Shows a titled row with a horizontal RecyclerView of discover cells. The constructor sizes the
 * list from the screen width and mType, adds a snap helper unless the type is 3, and starts the
 * shimmer. updateView later installs a DiscoverPoiAdapter built from the cell's children and stops
 * the shimmer. DIVIDE_LINE serves two purposes: it is the left gap that Divide adds before each
 * item, and it is part of the width and height arithmetic.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;

import java.util.List;

public class DiscoverItineraryGroupItemTag extends PoiSeqItem
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Pixel value of the t8 dimension, set by the view binding. Each item is offset by one
     * DIVIDE_LINE, and five of them are taken out of the screen width before the item width is
     * computed.
     */
    @BindDimen(R.dimen.t8)
    float DIVIDE_LINE;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    private final int mType;

    /**
     * Width handed to DiscoverPoiAdapter for each child. It also sets the list's minimum height.
     */
    private int mItemWidth;

    private View.OnClickListener mOnClickListener;

    public DiscoverItineraryGroupItemTag(int type,Context context, View.OnClickListener onClickListener, ViewGroup parent)
    {
        super(R.layout.adapter_item_discover_list_group_item, context, parent);
        mType = type;
        mOnClickListener = onClickListener;
        mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new Divide());

        boolean snap = true;

        float devicePx = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Example: with a 1080 px screen and DIVIDE_LINE 24, divide = 1080 - 120 = 960. The
        // default item width is then (int)(960 / 3.5) = 274, so three and a half items fit. The
        // height is (int)(84 + 394) = 478.
        float divide = devicePx - DIVIDE_LINE * 5;

        mItemWidth = (int) (divide / 3.5f);
        int height = (int) (DIVIDE_LINE * 3.5f + (int) (mItemWidth * 1.44f));

        switch (mType)
        {
            // Type 2 keeps the 3.5-per-screen width but lets the list height wrap its content.
            case 2:
            {
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            break;

            // Type 3 shows two and a half items per screen. Example: 960 / 2.5 = 384 wide, and the
            // height is 60 + (int)552.96 = 612. Snapping is turned off for this type.
            case 3:
            {
                mItemWidth = (int) (divide / 2.5f);
                float cardHeightF = mItemWidth  * 1.44f;
                int cardHeight = (int) cardHeightF;
                height = (int) (DIVIDE_LINE * 2.5f + cardHeight);
                snap = false;
            }
            break;
        }

        if (snap)
        {
            androidx.recyclerview.widget.SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
        }

        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height));

        // Even when the height is WRAP_CONTENT, this keeps the list at least one item-width tall.
        mRecyclerView.setMinimumHeight(mItemWidth);

        stuffShimmer(mShimmerFrameLayout, true);
    }

    public final TextView getTitle()
    {
        return mTitle;
    }

    @Override
    public final void updateView(int position, Object obj)
    {
        if (obj instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell)
        {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) obj;
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = cell.cells();

            // When the child list is empty, the title, adapter and shimmer are left as they were,
            // so the row keeps shimmering.
            if (cells.isEmpty()) return;

            mTitle.setText(cell.title());

            // A new adapter is created on every update, which discards the previous adapter and
            // its state.
            mRecyclerView.setAdapter(new DiscoverPoiAdapter(getContext(), mType, cells, mItemWidth, mOnClickListener));

            stuffShimmer(mShimmerFrameLayout, false);
        }
    }

    /**
     * Adds DIVIDE_LINE to the left of every child and nothing on the right, so the last item has
     * no trailing gap.
     */
    public class Divide extends RecyclerView.ItemDecoration
    {
        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            outRect.left += DIVIDE_LINE;
        }
    }
}
