/*
 * Watches a RecyclerView and reports items that stay at least half visible for a second, each key
 * at most once until reset(). Scroll and adapter events post the scan task on a main-thread
 * handler. A scan records first-seen times in mCandidates and moves items that pass the delay into
 * mBuffer. A flush sends up to 50 buffered items per request and marks their keys sent. mSentKeys
 * and mBufferedKeys together keep a key from being buffered twice. attach() registers the
 * listeners; detach() removes them after a last scan and flush.
 */
package com.talraria.app.feature.affiliate;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.shop.Rent;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdapterChangeObserver;
import unnamed.ImpressionTrackerTask;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

public class AffiliateImpressionTracker {

    /**
     * Fraction of a child's area that must be on screen; a 200x100 child showing 200x40 gives
     * 8000/20000 = 0.4 and is ignored.
     */
    private static final float MIN_VISIBLE_RATIO = 0.5f;
    /**
     * Minimum gap between the first scan that sees an item and a later scan that still sees it
     * before the item is buffered.
     */
    private static final long IMPRESSION_DELAY_MS = 1_000L;
    private static final long FLUSH_DELAY_MS = 300L;
    /**
     * Largest number of items per request; flushBuffer splits larger buffers into several
     * requests.
     */
    private static final int MAX_BATCH_SIZE = 50;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final RecyclerView mRecyclerView;
    private final ItemProvider mItemProvider;

    /**
     * Keys already taken into a request; cleared only by reset().
     */
    private final Set<String> mSentKeys = new HashSet<>();
    /**
     * Keys currently held in mBuffer, kept alongside the list for constant-time lookups.
     */
    private final Set<String> mBufferedKeys = new HashSet<>();

    /**
     * Items seen visible but not yet for IMPRESSION_DELAY_MS, keyed by Item.key().
     */
    private final Map<String, Candidate> mCandidates = new HashMap<>();
    private final List<AffiliateImpressionRequest.Item> mBuffer = new ArrayList<>();

    /**
     * Adapter the observer is registered on, kept so it can be unregistered when the adapter
     * changes or on detach.
     */
    private RecyclerView.Adapter mObservedAdapter;

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Posts with no delay, and each call cancels the pending post, so a burst of scroll
            // callbacks leaves one queued scan.
            requestScan();
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            requestScan();
        }
    };

    private final AdapterChangeObserver mAdapterDataObserver = new AdapterChangeObserver() {
        @Override
        public final void onChanged() {
            // Adapter changes use the 100 ms delay, so a series of updates leads to one queued
            // scan.
            scheduleScan();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            scheduleScan();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            scheduleScan();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            scheduleScan();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition) {
            scheduleScan();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            scheduleScan();
        }
    };

    /**
     * Posted and cancelled through mHandler by this same reference; removeCallbacks only matches
     * this instance.
     */
    private final Runnable mScanRunnable = new ImpressionTrackerTask(this, (byte) 0);

    private final Runnable mFlushRunnable = new ImpressionTrackerTask(this, (byte) 1);

    public interface ItemProvider {
        AffiliateImpressionRequest.Item itemAt(int position);
    }

    private static class Candidate {

        final AffiliateImpressionRequest.Item item;

        final long startedAt;

        public Candidate(AffiliateImpressionRequest.Item item, long startedAt) {
            this.item = item;
            this.startedAt = startedAt;
        }
    }

    public AffiliateImpressionTracker(Context context, RecyclerView recyclerView, ItemProvider itemProvider) {
        // Holding the application context keeps the tracker from retaining an Activity.
        mContext = context.getApplicationContext();
        mRecyclerView = recyclerView;
        mItemProvider = itemProvider;
    }

    public final void attach() {
        // Removing first means repeated attach() calls leave a single scroll listener registered.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.addOnScrollListener(mScrollListener);

        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

        // Moves the observer over when the adapter changed since the last attach or refresh, then
        // schedules a scan for the new adapter.
        if (mObservedAdapter != adapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
                mObservedAdapter = null;
            }

            mObservedAdapter = adapter;

            if (adapter != null) {
                adapter.registerAdapterDataObserver(mAdapterDataObserver);
                scheduleScan();
            }
        }

        requestScan();
    }

    public final void detach() {
        mRecyclerView.removeOnScrollListener(mScrollListener);

        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            mObservedAdapter = null;
        }

        mHandler.removeCallbacks(mScanRunnable);
        mHandler.removeCallbacks(mFlushRunnable);

        // A last scan and flush sends items already past the delay before tracking stops.
        scanAndFlush();

        // Candidates from the final scan are dropped so no scan is posted after tracking stops.
        mHandler.removeCallbacks(mScanRunnable);
        mCandidates.clear();
    }

    public final void scanAndFlush() {
        scanVisibleItems();
        flushBuffer();
    }

    public final void flushBuffer() {
        // Cancels any pending flush, since this call sends the buffer now.
        mHandler.removeCallbacks(mFlushRunnable);

        if (mBuffer.isEmpty()) {
            return;
        }

        // The subList view is copied, so batch stays valid after removeAll changes mBuffer.
        final ArrayList<AffiliateImpressionRequest.Item> batch = new ArrayList<>(
                mBuffer.subList(0, Math.min(MAX_BATCH_SIZE, mBuffer.size())));

        // Item does not override equals, so removeAll matches these exact instances.
        mBuffer.removeAll(batch);

        for (AffiliateImpressionRequest.Item item : batch) {
            final String key = item.key();

            mBufferedKeys.remove(key);
            // Keys are marked sent as soon as the batch is taken, so later scans skip them.
            mSentKeys.add(key);
        }

        if (!batch.isEmpty()) {
            new RequestApi<>(mContext, AffiliateImpressionRequest.API,
                    new AffiliateImpressionRequest(batch),
                    AffiliateImpressionRequest.AffiliateImpressionResult.class,
                    null).execute(ReqCode.AFFILIATE_IMPRESSION);
        }

        // Send the remaining items in further batches.
        if (!mBuffer.isEmpty()) {
            // With 120 buffered items this recursion sends 50, then 50, then 20.
            flushBuffer();
        }
    }

    public final void reset() {
        // Clearing mSentKeys lets items already reported be counted again on later scans.
        mSentKeys.clear();
        mBufferedKeys.clear();
        mCandidates.clear();
        mBuffer.clear();

        mHandler.removeCallbacks(mFlushRunnable);
        requestScan();
    }

    public final void scanVisibleItems() {
        final long now = System.currentTimeMillis();
        final Set<String> visibleKeys = new HashSet<>();

        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            final View child = mRecyclerView.getChildAt(i);
            final int position = mRecyclerView.getChildAdapterPosition(child);

            // Children being removed or not yet bound have no adapter position and are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            final AffiliateImpressionRequest.Item item = mItemProvider.itemAt(position);

            if (item == null || !item.isComplete()) {
                continue;
            }

            final String key = item.key();

            if (mSentKeys.contains(key) || mBufferedKeys.contains(key)) {
                continue;
            }

            final int width = child.getWidth();
            final int height = child.getHeight();

            float ratio = 0f;

            // A zero-sized child keeps ratio 0 and is skipped, which also avoids dividing by zero.
            if (width > 0 && height > 0) {
                final Rect visibleRect = new Rect();

                if (child.getGlobalVisibleRect(visibleRect)) {
                    final int visibleWidth = Math.max(0, visibleRect.width());
                    final int visibleHeight = Math.max(0, visibleRect.height());
                    // getGlobalVisibleRect clips the child to its ancestors, so parts cut off by
                    // the list's edges do not count as visible.
                    ratio = (visibleWidth * visibleHeight) / (float) (width * height);
                }
            }

            if (ratio < MIN_VISIBLE_RATIO) {
                continue;
            }

            visibleKeys.add(key);

            final Candidate candidate = mCandidates.get(key);

            // The first scan that sees a key only starts its timer; the item can be buffered only
            // by a later scan at least 1000 ms after startedAt.
            if (candidate == null) {
                mCandidates.put(key, new Candidate(item, now));
                continue;
            }

            // Count the impression once the item stayed visible long enough.
            if (now - candidate.startedAt >= IMPRESSION_DELAY_MS) {
                final AffiliateImpressionRequest.Item target = candidate.item;
                final String targetKey = target.key();

                if (!mSentKeys.contains(targetKey) && !mBufferedKeys.contains(targetKey)) {
                    mBuffer.add(target);
                    mBufferedKeys.add(targetKey);
                }

                mCandidates.remove(key);
            }
        }

        // Candidates not visible in this scan are dropped, so an item that scrolls away restarts
        // its full wait when it returns.
        final Iterator<Map.Entry<String, Candidate>> iterator = mCandidates.entrySet().iterator();

        while (iterator.hasNext()) {
            if (!visibleKeys.contains(iterator.next().getKey())) {
                iterator.remove();
            }
        }

        // Reposts the scan task 250 ms later while any candidate is still waiting; with no
        // candidates, nothing is reposted from here.
        if (!mCandidates.isEmpty()) {
            mHandler.removeCallbacks(mScanRunnable);
            mHandler.postDelayed(mScanRunnable, 250L);
        }

        if (mBuffer.isEmpty()) {
            return;
        }

        // Each scan that leaves items buffered pushes the flush 300 ms further out.
        mHandler.removeCallbacks(mFlushRunnable);
        mHandler.postDelayed(mFlushRunnable, FLUSH_DELAY_MS);
    }

    public final void scheduleScan() {
        mHandler.removeCallbacks(mScanRunnable);
        mHandler.postDelayed(mScanRunnable, 100L);
    }

    public final void requestScan() {
        mHandler.removeCallbacks(mScanRunnable);
        mHandler.post(mScanRunnable);
    }

    /**
     * Returns the cell's impression item only when the product exists, is an affiliate and its
     * item is complete; any missing piece yields null.
     */
    public static AffiliateImpressionRequest.Item impressionItemFromCell(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        final Rent.RentProduct product = cell == null ? null : cell.affiliateImpressionProduct();
        final AffiliateImpressionRequest.Item item = product == null ? null : product.impression();

        return product != null && product.isAffiliate() && item != null && item.isComplete() ? item : null;
    }

    public static AffiliateImpressionRequest.Item impressionItemFromData(Data data) {
        // Null data or null extras give null rather than throwing.
        final Rent.RentProduct product = data == null || data.extras() == null ? null : data.extras().product();
        final AffiliateImpressionRequest.Item item = product == null ? null : product.impression();

        return product != null && product.isAffiliate() && item != null && item.isComplete() ? item : null;
    }

    public final void refresh() {
        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

        if (mObservedAdapter != adapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
                mObservedAdapter = null;
            }

            mObservedAdapter = adapter;

            if (adapter != null) {
                adapter.registerAdapterDataObserver(mAdapterDataObserver);
                scheduleScan();
            }
        }

        // On the main thread the scan runs at once because it reads views; from other threads it
        // is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            scanVisibleItems();
            return;
        }

        requestScan();
    }
}
