/*
 * Shows a shimmering loading placeholder for the itinerary list. It starts every animation in the
 * constructor and ignores any data passed to updateView.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;

import com.facebook.shimmer.Shimmer;

public class ContainerItineraryPlaceHolderTag extends Tag
{
    public ContainerItineraryPlaceHolderTag(Context context, ViewGroup parent)
    {
        super(R.layout.adapter_item_container_itinerary_placeholder, context, parent);

        batchLoadingShimmer(R.id.shimmer, COLOR_F4F4F4, -1, 0, false);

        ViewGroup root = itemView.findViewById(R.id.group);

        // Every child of the group must be a ShimmerFrameLayout, or the cast throws. Each child
        // gets its own shimmer with COLOR_F4F4F4 as the base color and a repeat count of -1, which
        // the Shimmer animator treats as repeating without end.
        for(int i = 0 ; i < root.getChildCount() ; i++)
        {
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) root.getChildAt(i);
            Shimmer.ColorHighlightBuilder builder = createShimmer();

            builder.setBaseColor(COLOR_F4F4F4);
            builder.setRepeatCount(-1);
            shimmerLayout.setShimmer(builder.build());
            showShimmer(shimmerLayout, true);
        }
    }

    @Override
    public final void updateView(int position, Object data) {}
}
