/*
 * Loading-state row that starts an endlessly repeating shimmer on each child of the group view in
 * its layout and binds no data.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;

import com.facebook.shimmer.Shimmer;

public class ContainerFilePlaceHolderTag extends Tag {

    public ContainerFilePlaceHolderTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_container_file_placeholder, context, parent);

        ViewGroup group = itemView.findViewById(R.id.group);

        for (int i = 0; i < group.getChildCount(); i++) {
            // Every direct child of group must be a ShimmerFrameLayout, or this cast fails when
            // the row is built.
            ShimmerFrameLayout layout = (ShimmerFrameLayout) group.getChildAt(i);

            // Each child gets its own built Shimmer, all with the same base color and infinite
            // repeat.
            Shimmer.ColorHighlightBuilder shimmer = createShimmer();
            shimmer.setBaseColor(COLOR_F4F4F4);
            shimmer.setRepeatCount(ValueAnimator.INFINITE);

            layout.setShimmer(shimmer.build());

            showShimmer(layout, true);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        // empty body
    }
}
