/*
 * Shows a trip's action buttons in a grid RecyclerView. The adapter is created once in the
 * constructor and attached on the first update. A span lookup built from the same button list sets
 * each button's width out of a span of 12, so a row holds one to four buttons depending on the
 * count. After the adapter is attached, later updates leave the grid unchanged.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.trip.edit.adapter.TripActionButtonAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;

import java.util.List;

public class TripActionButtonGroupTag extends PoiSeqItem {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private final View.OnClickListener mOnClickListener;
    private final TripActionButtonAdapter mDiscoverHeaderAdapter;

    public TripActionButtonGroupTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trip_plan_edit_action_button_group, context, parent);

        mOnClickListener = onClickListener;
        // Each item gets 4 dp on every side, so neighbouring items end up 8 dp apart.
        int margin = (int) Util.dpToPx(4);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = margin;
                outRect.right = margin;
                outRect.top = margin;
                outRect.bottom = margin;
            }
        });

        mDiscoverHeaderAdapter = new TripActionButtonAdapter(getContext(), mOnClickListener);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (!(object instanceof PoiInTripWrapper)) {
            return;
        }
        // The adapter is attached only once, so a later wrapper with different buttons is not
        // applied.
        if (mRecyclerView.getAdapter() == null) {
            List<DiscoverTopWrapper> wrappers = ((PoiInTripWrapper) object).getActionButtons();
            mDiscoverHeaderAdapter.setActionButtons(wrappers);
            // The cast expects a GridLayoutManager. If no layout manager is set, the span lookup
            // is skipped.
            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            if (null != layoutManager) {
                layoutManager.setSpanSizeLookup(new Span(wrappers));
            }
            mRecyclerView.setAdapter(mDiscoverHeaderAdapter);
        }
    }

    /**
     * Span sizes on a 12-column grid; the arrays hold the number of buttons per row
     * for each button, skipping a leading feature count entry.
     */
    public static class Span extends GridLayoutManager.SpanSizeLookup {
        private static final int SPAN = 12;
        private static final int[] SPAN_COUNTS_5 = {3, 3, 3, 2, 2};
        private static final int[] SPAN_COUNTS_7 = {3, 3, 3, 4, 4, 4, 4};
        private static final int[] SPAN_COUNTS_10 = {3, 3, 3, 4, 4, 4, 4, 3, 3, 3};

        private final List<DiscoverTopWrapper> mWrappers;

        public Span(List<DiscoverTopWrapper> wrappers) {
            this.mWrappers = wrappers;
        }

        @Override
        public int getSpanSize(int position) {
            // A feature_count entry takes all 12 spans, giving it a row to itself.
            String id = mWrappers.get(position).getId();
            switch (id) {
                case "feature_count": {
                    return SPAN;
                }
            }
            // When the first entry is feature_count, later positions move down by one so the row
            // tables index buttons only. The size switch below still counts that entry. Example:
            // five buttons without it give positions 0 to 2 a width of 12/3 = 4 and positions 3 to
            // 4 a width of 12/2 = 6.
            int index = "feature_count".equals(mWrappers.get(0).getId()) ? position - 1 : position;
            switch (mWrappers.size()) {
                case 1:
                case 2:
                case 3: {
                    // One to three buttons share one row equally: widths 12, 6 or 4.
                    return SPAN / mWrappers.size();
                }
                case 5: {
                    return SPAN / SPAN_COUNTS_5[index];
                }
                case 10: {
                    // Ten buttons: rows of three, four, then three.
                    return SPAN / SPAN_COUNTS_10[index];
                }
                case 7: {
                    // Seven buttons: one row of three with width 4, then one row of four with
                    // width 3.
                    return SPAN / SPAN_COUNTS_7[index];
                }
                case 4:
                case 8: {
                    // Four or eight buttons: width 3, four per row.
                    return 3;
                }
                default: {
                    // Any other size, such as 6 or 9: width 4, three per row.
                    return 4;
                }
            }
        }
    }
}
