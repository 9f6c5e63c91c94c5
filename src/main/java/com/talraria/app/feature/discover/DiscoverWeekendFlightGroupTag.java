/*
 * Shows a titled, horizontally scrolling row of weekend flight cards with an optional "more" link,
 * and logs one section impression per bound item. The constructor fixes the card size from the
 * screen width and stores the card width in the RecyclerView's tag. `updateView` reads that width
 * back when it builds a fresh `DiscoverPoiAdapter`. The impression is attempted both on bind and
 * on attach to window, and `mImpressionSent` lets only the first eligible attempt send. The flag
 * is reset whenever a different cell object is bound.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.FadeItemAnimator;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;
import unnamed.ViewUtil;

// 橫向捲動一列航班卡片；資料非 placeholder 且已 attach 到 window 時送一次 section impression
class DiscoverWeekendFlightGroupTag extends Tag implements View.OnAttachStateChangeListener {

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.weekendFlightDescription)
    TextView mDescription;

    @BindView(R.id.weekendFlightMore)
    TextView mMore;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private final View.OnClickListener mOnClickListener;
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
    /**
     * Guards against sending a second impression for the same cell; it is reset only when
     * `updateView` receives a different object.
     */
    private boolean mImpressionSent;

    public DiscoverWeekendFlightGroupTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_discover_weekend_flight_group, context, parent);

        mOnClickListener = listener;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new FadeItemAnimator());
        // Adds 8dp of spacing after each card except the last; see `Divide`.
        mRecyclerView.addItemDecoration(new Divide((int) Util.dpToPx(8f)));

        // 依螢幕寬度扣掉 32dp 與三個 8dp 間距，約 2.75 張卡片可見；高度依 150:240 比例。
        // 卡片寬度存在 recyclerView 的 tag，updateView 時交給 adapter
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int horizontalInset = (int) Util.dpToPx(32f);
        // With a 1080px wide screen at 3x density, the inset is 96px and the three gaps are 72px:
        // (984 − 72) / 2.75 ≈ 331.6, which rounds to 332px wide. The height is then 332 × 240 /
        // 150 = 531.2, which rounds to 531px.
        int cardWidth = Math.round((Math.max(0, screenWidth - horizontalInset) - (int) Util.dpToPx(8f) * 3) / 2.75f);
        int cardHeight = Math.round(cardWidth * 240 / 150f);
        mRecyclerView.getLayoutParams().height = cardHeight;
        mRecyclerView.requestLayout();
        // The width travels in the view tag; `updateView` falls back to 150dp if the tag is not an
        // Integer.
        mRecyclerView.setTag(cardWidth);

        // Lets an impression fire on attach when the bind happened while the view was off-window.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public final void updateView(int position, Object object) {
        DiscoverLayoutCellRequest.DiscoverLayoutCell item = object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ?
                (DiscoverLayoutCellRequest.DiscoverLayoutCell) object : null;

        // The comparison is by reference, so rebinding the same object keeps the flag and does not
        // send the impression again.
        if (mData != item) {
            mData = item;
            // 重用同一個 VH 時重置，避免舊的 impression flag 把新格子也壓住
            mImpressionSent = false;
        } else {
            item = mData;
        }

        // A null item (a non-cell object) is treated as a placeholder; in that case `mData` is
        // also null.
        boolean isPlaceholder = item == null || item.isPlaceHolder();

        mTitle.setText(isPlaceholder ? null : mData.title());
        mDescription.setText(isPlaceholder ? null : mData.description());

        DiscoverLayoutCellRequest.DiscoverLayoutMore more = isPlaceholder ? null : mData.more();
        String moreText = more == null ? null : more.text();

        // The " ›" marker is appended only when there is text, and the view is hidden when the
        // result is empty.
        mMore.setText(TextUtils.isEmpty(moreText) ? null : ViewUtil.append(moreText, " \u203a"));
        mMore.setVisibility(TextUtils.isEmpty(mMore.getText()) ? View.GONE : View.VISIBLE);

        // Cells are read even from a placeholder cell, so a placeholder that carries cells still
        // gets an adapter.
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = mData == null ? null : mData.cells();

        int cardWidth = mRecyclerView.getTag() instanceof Integer ?
                (int) mRecyclerView.getTag() : (int) Util.dpToPx(150f);

        // A new adapter is created on every bind; a null or empty cell list leaves the row with no
        // adapter.
        mRecyclerView.setAdapter(cells == null || cells.isEmpty() ?
                null : new DiscoverPoiAdapter(getContext(), 4, cells, cardWidth, mOnClickListener)
        );

        stuffShimmer(mShimmerFrameLayout, isPlaceholder);

        // Sends at once if the view is already attached; otherwise `onViewAttachedToWindow`
        // retries later.
        sendImpression();
    }

    @OnClick(R.id.weekendFlightMore)
    public void onMoreClick(View v) {
        // A null `more` means nothing to open, so the click is ignored.
        if (mData == null || mData.more() == null) {
            return;
        }
        // 以 more 當 tag 交給外層 listener 處理
        v.setTag(mData.more());
        mOnClickListener.onClick(v);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        sendImpression();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }

    /**
     * Each check in turn can defer or skip the send: already sent, not attached, no data, or
     * placeholder data. Only a non-placeholder cell that is on screen gets past all of them.
     */
    public final void sendImpression() {

        if (mImpressionSent) {
            return;
        }

        if (!this.itemView.isAttachedToWindow()) {
            return;
        }

        if (this.mData == null) {
            return;
        }

        if (this.mData.isPlaceHolder()) {
            return;
        }

        // The flag is set before the bundle is built, so a failure further down does not cause a
        // second send.
        mImpressionSent = true;

        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = mData.cells();
        // These keys match the parameter names in `DiscoverWeekendFlightAnalytics`.
        Bundle bundle = ViewUtil.createBundle("placement", "discover");

        String origin = null;
        List<String> cityCodes = new ArrayList<>();

        if (cells != null) {
            for (DiscoverLayoutCellRequest.DiscoverLayoutCell cell : cells) {

                DiscoverSuggestionsResult.Flight flight;
                // Cells without flight extras are skipped entirely.
                flight = cell == null || cell.extras() == null ? null : cell.extras().flight();

                if (flight == null) {
                    continue;
                }
                // The origin is taken from the first flight that has one; later flights cannot
                // replace it.
                if (TextUtils.isEmpty(origin)) {
                    origin = flight.origin();
                }
                if (!TextUtils.isEmpty(flight.destinationCityCode())) {
                    cityCodes.add(flight.destinationCityCode());
                }
            }
        }

        if (!TextUtils.isEmpty(origin)) {
            bundle.putString("origin", origin);
        }

        // City codes X and Y become "X,Y". When no flight has a code the join is empty and the key
        // is left out.
        String destinations = TextUtils.join(",", cityCodes);
        if (!TextUtils.isEmpty(destinations)) {
            bundle.putString("destinations", destinations);
        }

        new DiscoverWeekendFlightAnalytics(DiscoverWeekendFlightAnalytics.EVENT_SECTION_IMPRESSION, bundle).send();
    }

    /**
     * Adds right-hand spacing between adjacent items only, so the last card sits flush with the
     * end of the row.
     */
    private static class Divide extends ItemDecoration {

        private final int mSpacing;

        public Divide(int spacing) {
            mSpacing = spacing;
        }

        @Override
        public final void getItemOffsets(final Rect outRect, View view, RecyclerView parent, State state) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();

            int position = parent.getChildAdapterPosition(view);

            // A view being removed reports a position of −1 and gets no offset. With 3 items,
            // positions 0 and 1 get the spacing and position 2 does not.
            if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
                outRect.right = mSpacing;
            }
        }
    }
}
