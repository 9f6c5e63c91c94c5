/*
 * Routes request results to DiscoverFragment handlers by kind: 0 for a journal like, 1 for the
 * layout, and any other kind for caching suggestions.
 */
package com.talraria.app.feature.discover;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;
import com.talraria.core.bank.request.JournalCreateRequest;

public final class DiscoverFragmentCallback implements RequestApi.Callback {
    /**
     * Set once at construction; picks the fragment handler that receives every result.
     */
    public final int kind;
    public final DiscoverFragment fragment;

    public DiscoverFragmentCallback(DiscoverFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0: {
                // The cast needs a JournalLikeResult or null for kind 0; any other Result type
                // throws ClassCastException here.
                DiscoverFragment.handleJournalLike(this.fragment, (JournalCreateRequest.JournalLikeResult) result);
                break;
            }
            case 1: {
                DiscoverFragment.handleLayoutResult(this.fragment, result);
                break;
            }
            default: {
                DiscoverFragment.cacheSuggestions(this.fragment, result);
                break;
            }
        }
    }
}
