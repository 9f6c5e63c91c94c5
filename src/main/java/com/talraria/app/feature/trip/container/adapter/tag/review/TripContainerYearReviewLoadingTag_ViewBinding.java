/*
 * Finds the shimmer layout and the cover view in the item view, assigns them to the loading tag,
 * and clears both on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class TripContainerYearReviewLoadingTag_ViewBinding extends Tag_ViewBinding {

    private TripContainerYearReviewLoadingTag target;

    public TripContainerYearReviewLoadingTag_ViewBinding(TripContainerYearReviewLoadingTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
        // The cover is kept as a plain View, so no type check is made; the loading tag only
        // changes its layout parameters.
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    }

    @Override
    public final void unbind() {
        TripContainerYearReviewLoadingTag target = this.target;
        // A second unbind reports an error and returns without touching the tag.
        if (target == null) {
            AppLogger.reportError("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mShimmerFrameLayout = null;
        target.mCover = null;
    }
}
