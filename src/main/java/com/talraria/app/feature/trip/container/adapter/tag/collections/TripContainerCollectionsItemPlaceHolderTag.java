/*
 * Skeleton row shown in place of a collection item: the constructor inflates a fixed layout,
 * configures its shimmer animation, and gives the title bar a random width so that stacked rows
 * look uneven.
 */
package com.talraria.app.feature.trip.container.adapter.tag.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;

import com.facebook.shimmer.Shimmer;

/**
 * 收藏清單中以 shimmer 骨架效果佔位的 ViewHolder Tag。
 *
 * 繼承自 {@link TripContainerCollectionsTag}，以閃爍動畫的骨架畫面佔位取代真實的收藏項目。
 *
 * @see TripContainerCollectionsTag
 */
public class TripContainerCollectionsItemPlaceHolderTag extends TripContainerCollectionsTag {

    public TripContainerCollectionsItemPlaceHolderTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        // The layout ID is fixed here, so callers cannot choose another skeleton layout.
        super(R.layout.adapter_item_container_collections_place_holder, context, listener, parent);

        ShimmerFrameLayout shimmer = itemView.findViewById(R.id.shimmer);

        // Starts from the base class builder and overrides only the two colours before building
        // and installing the shimmer.
        Shimmer.ColorHighlightBuilder shimmerBuilder = super.createShimmer();

        shimmerBuilder.setBaseColor(COLOR_F4F4F4);
        shimmerBuilder.setHighlightColor(COLOR_D8D8D8);

        shimmer.setShimmer(shimmerBuilder.build());

        TextView title = itemView.findViewById(R.id.title);

        // 隨機標題寬度（6 ~ 11 ems），讓骨架看起來不整齊
        final int MIN_EMS = 6;
        final int MAX_EMS_RANDOM_STEP = 6;
        // Math.random() lies in [0, 1), so after truncation this is 0 to 5; for example 0.93 × 6 =
        // 5.58 gives 5, and 6 + 5 = 11 ems.
        final int maxEmsLength = (int) (Math.random() * MAX_EMS_RANDOM_STEP);
        final int emsLength = MIN_EMS + maxEmsLength;
        title.setEms(emsLength);
    }

    /** shimmer 骨架佔位列不綁定實際資料，此方法為空實作。 */
    @Override
    public final void updateView(int position, Object data) {

    }
}
