/*
 * Loading placeholder for the year review: a shimmer effect over a cover area sized like a tall
 * portrait image. All setup happens in the constructor, and binding does nothing.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TripContainerYearReviewLoadingTag extends Tag {

    @BindView(R.id.shimmer)
    ShimmerFrameLayout mShimmerFrameLayout;

    @BindView(R.id.cover)
    View mCover;

    public TripContainerYearReviewLoadingTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_trip_container_year_review_loading, context, parent);

        // Height is the screen width times 16/9, so a screen 1080 px wide gives 1920 px. The 9f
        // makes this float division; 16/9 in integers would be 1.
        mCover.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Resources.getSystem().getDisplayMetrics().widthPixels * (16 / 9f))
        ));

        mShimmerFrameLayout.setShimmer(
                createShimmer().build()
        );

    }

    /**
     * The placeholder has no data, so there is nothing to bind.
     */
    @Override
    public final void updateView(int position, Object object) {
    }
}
