/*
 * Binds the pager, dot indicator and shimmer container of DiscoverTopicCarouselGroupItemTag to
 * views of its layout by id. Construction fails if one of them is missing or of another type.
 * unbind nulls those three fields and takes effect once, and a repeated call logs and returns. No
 * click listeners are set, so there is nothing to detach.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import net.openid.appauth.internal.Logger;

public class DiscoverTopicCarouselGroupItemTag_ViewBinding extends Tag_ViewBinding {
    private DiscoverTopicCarouselGroupItemTag target;

    public DiscoverTopicCarouselGroupItemTag_ViewBinding(DiscoverTopicCarouselGroupItemTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ViewPager2.class);
        target.mDotIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'mDotIndicator'", WormDotsIndicator.class);
        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    }

    @Override
    public void unbind() {
        DiscoverTopicCarouselGroupItemTag target = this.target;
        if (target == null) {
            Logger.error("Bindings already cleared.");
            return;
        }

        // Clearing target first makes a second unbind take the early return.
        this.target = null;
        target.mRecyclerView = null;
        target.mDotIndicator = null;
        target.mShimmerFrameLayout = null;
    }
}
