/*
 * Shows a group of topic cells in a ViewPager2 with dot indicators and moves to the next page
 * every three seconds. A Handler posts this object as a Runnable: attaching to the window starts
 * the cycle, detaching stops it, and run reposts itself after each advance. A drag cancels the
 * pending advance, and the next idle state restarts it.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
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
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.List;

class DiscoverTopicGroupItemTag extends Tag implements Runnable, View.OnAttachStateChangeListener {

    private static final long DELAY_MILLIS = 3000;

    private final DiscoverTopicAdapter mDiscoverTopicAdapter;

    private View.OnClickListener mOnClickListener;

    /**
     * Posts to the looper of the thread that builds the tag, so run executes on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * True after a drag until the post-drag advance is queued; this stops the idle states that
     * follow programmatic page changes from queueing a second timer next to the one run already
     * set.
     */
    private boolean mIsOnce;

    @BindView(R.id.recyclerView)
    ViewPager2 mRecyclerView;

    @BindView(R.id.dotsIndicator)
    WormDotsIndicator mDotIndicator;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    public DiscoverTopicGroupItemTag(int infinite, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(R.layout.adapter_item_discover_list_topic_group_item, context, parent);

        mOnClickListener = onClickListener;

        // Pager height is 0.42 of the parent's width; for example, a 1000 px wide parent gives 420
        // px.
        int height = (int)(parent.getMeasuredWidth() * 0.42f);
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        // The infinite argument becomes the inner adapter's type, so TYPE_BANNER gives banner
        // holders.
        mDiscoverTopicAdapter = new DiscoverTopicAdapter(getContext(), infinite, mOnClickListener);

        mRecyclerView.setAdapter(mDiscoverTopicAdapter);

        mDotIndicator.setViewPager2(mRecyclerView);

        mRecyclerView.addOnAttachStateChangeListener(this);
        mRecyclerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        if(mIsOnce) {
                            // postDelayed returns true once the task is queued, so mIsOnce drops
                            // to false and later idle states post nothing until the next drag.
                            mIsOnce = !mHandler.postDelayed(DiscoverTopicGroupItemTag.this, DELAY_MILLIS);
                        }
                        break;

                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        mIsOnce = true;
                        mHandler.removeCallbacks(DiscoverTopicGroupItemTag.this);
                        break;
                }
            }
        });

        stuffShimmer(mShimmerFrameLayout, true);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Removing first keeps a re-attach from leaving two pending advances.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, DELAY_MILLIS);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        mHandler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();

        mHandler.removeCallbacks(this);

        // With zero or one page nothing moves, and the cycle stays stopped until the next attach
        // or drag. Otherwise the index wraps: with 3 pages, page 2 gives 3, which is not below 3,
        // so it goes back to 0.
        if(adapter != null && adapter.getItemCount() > 1) {
            final int pos = mRecyclerView.getCurrentItem() + 1;

            mRecyclerView.setCurrentItem(pos < adapter.getItemCount() ? pos: 0 );

            mHandler.postDelayed(this, DELAY_MILLIS);
        }
    }

    @Override
    public final void updateView(int position, Object entryItem) {
        if(entryItem instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) entryItem;
            mDotIndicator.setVisibility(cell.isPlaceHolder() ? View.INVISIBLE : View.VISIBLE);

            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = cell.cells();
            if(!list.isEmpty()) {
                final DiscoverTopicAdapter adapter = mDiscoverTopicAdapter;
                // Removal of the old count is announced before the data swap, and insertion of the
                // new count after it, which keeps RecyclerView's item counts consistent. An empty
                // cell list leaves the old pages and the shimmer as they are.
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
                adapter.data = list;
                adapter.notifyItemRangeInserted(0, list.size());

                stuffShimmer(mShimmerFrameLayout, false);
            }
        }
    }
}
