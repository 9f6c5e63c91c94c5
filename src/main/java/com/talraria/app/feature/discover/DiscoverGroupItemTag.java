/*
 * Shows one titled row that holds a horizontally scrolling, snapping list of cards. The card width
 * is computed once in the constructor from the full display width and the DIVIDE_LINE gap. The
 * list height is then fixed from that width. Each bind takes a DiscoverLayoutCell, sets its title,
 * and builds a new DiscoverPoiAdapter over its child cells. The adapter receives the card width
 * and the click listener given at construction.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.List;

class DiscoverGroupItemTag extends Tag {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The same value is used as the gap left of every card and as the spacing unit in the width
     * and height formulas.
     */
    @BindDimen(R.dimen.t8)
    float DIVIDE_LINE;

    @BindView(R.id.title)
    TextView mTitle;

    private View.OnClickListener mOnClickListener;
    private final int mItemWidth;

    public DiscoverGroupItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_discover_list_group_item, context, parent);

        mOnClickListener = onClickListener;

        // A horizontal, non-reversed layout, so cards run left to right.
        LinearLayoutManager chipLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(chipLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new Divide());

        // The snap helper settles each fling with the card nearest the centre aligned, instead of
        // stopping at an arbitrary offset.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(mRecyclerView);

        // Resources.getSystem() gives the whole display width in pixels, not the width of the
        // parent view.
        float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The width makes three and a half cards visible. Five gaps are subtracted, then the
        // remainder is divided by 3.5. For example, 1080 px and a 24 px gap give (1080 − 120) /
        // 3.5 = 274.28, which truncates to 274.
        mItemWidth = (int) ((screenWidth - DIVIDE_LINE * 5) / 3.5f);

        // The height is the card height (1.44 × width, truncated) plus 3.5 gaps. With the numbers
        // above that is 394 + 84 = 478 px.
        int cardHeight = (int) (3.5f * DIVIDE_LINE + (int) (mItemWidth * 1.44f));
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight);
        mRecyclerView.setLayoutParams(lp);
    }

    @Override
    public void updateView(int position, Object o) {
        // Objects that are not layout cells are ignored, so the row keeps whatever the previous
        // bind showed.
        if (o instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell layoutCell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) o;
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = layoutCell.cells();

            // With an empty cell list, the title and adapter from an earlier bind are cleared.
            if(!cells.isEmpty()) {
                mTitle.setText(layoutCell.title);

                // A fresh adapter on each bind, so recycled rows never keep cards from an earlier
                // cell.
                mRecyclerView.setAdapter(new DiscoverPoiAdapter(getContext(), 0, cells, mItemWidth, mOnClickListener));
            } else {
                mTitle.setText(null);
                mRecyclerView.setAdapter(null);
            }
        }
    }

    /**
     * Every item gets a DIVIDE_LINE gap on its left, including the first item. No gap is added on
     * the right.
     */
    public class Divide extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left += DIVIDE_LINE;
        }
    }
}
