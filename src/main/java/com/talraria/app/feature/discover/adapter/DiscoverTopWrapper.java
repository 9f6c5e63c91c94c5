/*
 * Wraps one action button with the id that DiffUtil and the view-type check compare, plus a future
 * count that only the count row reads.
 */
package com.talraria.app.feature.discover.adapter;

import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutRequest;

public class DiscoverTopWrapper {
    private DiscoverLayoutRequest.DiscoverActionButton mActionButton;

    private String mId;
    private int mFutureCount;

    /**
     * Builds a default button so getActionButton is non-null, then replaces the id copied from it
     * with FUTURE_COUNT.
     */
    public DiscoverTopWrapper() {
        this(new DiscoverLayoutRequest.DiscoverActionButton());
        mId = DiscoverTopHeadersAdapter.Type.FUTURE_COUNT;
    }

    public DiscoverTopWrapper(DiscoverLayoutRequest.DiscoverActionButton actionButton) {
        mActionButton = actionButton;
        mId = actionButton != null ? actionButton.id() : null;
    }

    public DiscoverLayoutRequest.DiscoverActionButton getActionButton() {
        return mActionButton;
    }

    public int getFutureCount() {
        return mFutureCount;
    }

    public String getId() {
        // Null and empty ids both come back as "", so callers can call equals on the result.
        return TextUtils.isEmpty(mId) ? "" : mId;
    }

    public void setFutureCount(final int count) {
        mFutureCount = count;
    }
}
