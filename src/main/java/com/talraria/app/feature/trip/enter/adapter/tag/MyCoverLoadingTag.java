/*
 * Provides a placeholder row for the trip cover list: the constructor inflates the cover loading
 * layout, sizes the root view and starts a shimmer on the shimmer child. updateView binds no item
 * data.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import binder.ResourceStringBinder;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class MyCoverLoadingTag extends Tag {

    /** The trip cover width in pixels, bound from R.dimen.width_trip_cover. */
    int _T16;

    public MyCoverLoadingTag(Context context, ViewGroup viewGroup) {
        super(R.layout.adapter_my_trips_cover_loading_item, context, viewGroup);

        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT. The same W is passed as the
        // shimmer width below, so the root view and the shimmer use one value.
        final int W = -1;
        ResourceStringBinder.setLayoutSize(itemView, W, ViewGroup.LayoutParams.WRAP_CONTENT);

        batchLoadingShimmer(R.id.shimmer, COLOR_F4F4F4, W, 0, false);
    }

    @Override
    public final void updateView(int position, Object item) {
    }
}
