/*
 * Shows a horizontally paged carousel of discover cells with dot indicators, a loading shimmer,
 * timed auto-advance and affiliate impression reporting. The tag itself is the auto-advance
 * Runnable: attaching to the window schedules it every three seconds, a user drag cancels it, the
 * next idle state reschedules it, and detaching cancels it. A second loop,
 * mScanAffiliateImpressions, scans and reports visible items every 500 ms. It works through an
 * AffiliateImpressionTracker that is created lazily on the pager's inner RecyclerView and released
 * on detach. updateView swaps the adapter's list and turns the shimmer off once real cells arrive.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.affiliate.AffiliateImpressionRequest;
import com.talraria.app.feature.affiliate.AffiliateImpressionTracker;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.List;

import unnamed.PageChangeCallback;

class DiscoverTopicCarouselGroupItemTag extends Tag implements Runnable, View.OnAttachStateChangeListener {

    public static final int INITIAL_PAGE = 0;
    /**
     * Pause between automatic page advances, and also the wait after a drag ends.
     */
    private static final long DELAY_MILLIS = 3000;

    @BindView(R.id.recyclerView) ViewPager2 mRecyclerView;
    @BindView(R.id.dotsIndicator) WormDotsIndicator mDotIndicator;
    @BindView(R.id.shimmer_view_container) ShimmerFrameLayout mShimmerFrameLayout;

    /**
     * Bound to the looper of the constructing thread, so both loops run there.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private AffiliateImpressionTracker mAffiliateImpressionTracker;

    private final DiscoverTopicCarouselAdapter mDiscoverTopicCarouselAdapter;

    private View.OnClickListener mOnClickListener;
    /**
     * Set when a drag starts and cleared once the auto-advance has been reposted after that drag.
     * Later idle states, such as those after a programmatic page change, therefore do not post
     * again.
     */
    private boolean mIsOnce;
    /**
     * Reposts itself every 500 ms until restartImpressionScan or a detach removes it.
     */
    private final Runnable mScanAffiliateImpressions = new Runnable() {
        @Override
        public void run() {
            scanImpressions();
            mHandler.postDelayed(this, 500);
        }
    };

    public DiscoverTopicCarouselGroupItemTag(int type, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(R.layout.adapter_item_discover_topic_carousel_group, context, parent);
        mOnClickListener = listener;

        Resources resources = getContext().getResources();
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.t16);
        // With a measured width of 1080 and t16 at 48 px, the usable width is 984 and the banner
        // height is 344. An unmeasured parent gives a width of 0, and max keeps the result from
        // going negative.
        int usableWidth = Math.max(0, parent.getMeasuredWidth() - (horizontalPadding << 1));
        int bannerHeight = Math.round(usableWidth * 0.35F);

        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight));
        mRecyclerView.setAdapter(mDiscoverTopicCarouselAdapter = new DiscoverTopicCarouselAdapter(getContext(), type, mOnClickListener));
        mDotIndicator.setViewPager2(mRecyclerView);
        // May find no inner RecyclerView yet and return without a tracker; attach and each scan
        // try again.
        ensureImpressionTracker();
        mRecyclerView.addOnAttachStateChangeListener(this);
        mRecyclerView.a(new PageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        if (mIsOnce) {
                            // postDelayed returns true when the runnable is queued, so mIsOnce
                            // drops to false after a successful post.
                            mIsOnce = !mHandler.postDelayed(
                                    DiscoverTopicCarouselGroupItemTag.this,
                                    DELAY_MILLIS);
                        }
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        // Cancels auto-advance while the user drags.
                        mIsOnce = true;
                        mHandler.removeCallbacks(DiscoverTopicCarouselGroupItemTag.this);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, by the user or by run, restarts the scan loop so the newly
                // shown item is scanned at once.
                restartImpressionScan();
            }
        });

        // The shimmer starts enabled and updateView passes false once cells arrive.
        stuffShimmer(mShimmerFrameLayout, true);
    }

    @Override
    public void updateView(int position, Object entryItem) {
        if (entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell data = (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem;
            // INVISIBLE rather than GONE keeps the indicator's layout space.
            mDotIndicator.setVisibility(data.isPlaceHolder() ? View.INVISIBLE
                    : View.VISIBLE);

            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> items = data.cells();
            // An empty list leaves the previous cells and the shimmer as they are.
            if (!items.isEmpty()) {
                // The old count is read before the list is swapped, and the remove-then-insert
                // pair tells the pager that every page changed.
                mDiscoverTopicCarouselAdapter.notifyItemRangeRemoved(0, mDiscoverTopicCarouselAdapter.getItemCount());
                mDiscoverTopicCarouselAdapter.data = items;
                mDiscoverTopicCarouselAdapter.notifyItemRangeInserted(0, items.size());

                stuffShimmer(mShimmerFrameLayout, false);
                restartImpressionScan();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Removing first keeps a single pending advance if attach fires more than once.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, DELAY_MILLIS);
        // The tracker was released on detach, so it is rebuilt here.
        ensureImpressionTracker();
        restartImpressionScan();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        mHandler.removeCallbacks(this);
        mHandler.removeCallbacks(mScanAffiliateImpressions);
        if (mAffiliateImpressionTracker != null) {
            mAffiliateImpressionTracker.release();
            mAffiliateImpressionTracker = null;
        }
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        // Clears any other pending copy so only the repost below remains.
        mHandler.removeCallbacks(this);
        // With 0 or 1 item nothing is reposted, and the loop resumes on the next attach or after a
        // drag.
        if (adapter != null && adapter.getItemCount() > 1) {
            int current = mRecyclerView.getCurrentItem();
            int next = current + 1;
            // Wraps around: with 3 items, current 2 gives next 0.
            if (next >= adapter.getItemCount()) {
                next = 0;
            }
            mRecyclerView.setCurrentItem(next);
            restartImpressionScan();
            mHandler.postDelayed(this, DELAY_MILLIS);
        }
    }

    public final void ensureImpressionTracker() {
        if (mAffiliateImpressionTracker != null) {
            return;
        }

        // Only a RecyclerView found as the pager's first child can be tracked; until then the
        // field stays null and later calls retry.
        View child = mRecyclerView.getChildAt(0);
        RecyclerView recyclerView = child instanceof RecyclerView ? (RecyclerView) child : null;
        if (recyclerView == null) {
            return;
        }

        // Started before it is stored; onViewDetachedFromWindow releases it and clears the field.
        AffiliateImpressionTracker tracker = new AffiliateImpressionTracker(
                getContext(),
                recyclerView,
                new DiscoverCallback(this, (byte) 4));
        tracker.start();
        mAffiliateImpressionTracker = tracker;
    }

    public final void scanImpressions() {
        ensureImpressionTracker();
        if (mAffiliateImpressionTracker == null) return;
        // The scan runs before the report, so each report covers the items just scanned.
        mAffiliateImpressionTracker.scan();
        mAffiliateImpressionTracker.report();
    }

    public final void restartImpressionScan() {
        // Drops any pending scan so a single 500 ms loop runs, then scans immediately. While
        // detached nothing is started; the next attach restarts the loop.
        if (!mRecyclerView.isAttachedToWindow()) return;
        mHandler.removeCallbacks(mScanAffiliateImpressions);
        scanImpressions();
        mHandler.postDelayed(mScanAffiliateImpressions, 500);
    }

    // Impression item of the carousel cell at the position, or of null when out of range.
    public static AffiliateImpressionRequest.Item impressionItemAt(DiscoverTopicCarouselGroupItemTag tag, int position) {
        // Read at call time, so positions resolve against the list from the latest updateView that
        // had cells.
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data = tag.mDiscoverTopicCarouselAdapter.data;
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = data == null
                || position < 0
                || position >= data.size()
                ? null
                : data.get(position);
        return AffiliateImpressionTracker.toItem(cell);
    }
}
