/*
 * Gives every item in the header grid the same gap on all four sides, which onActivityCreated sets
 * to 4 dp in pixels, so neighboring items end up two gaps apart.
 */
package com.talraria.app.feature.discover;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DiscoverGapItemDecoration extends RecyclerView.ItemDecoration {

  final DiscoverFragment fragment;
  final int gap;

  public DiscoverGapItemDecoration(DiscoverFragment fragment, int gap) {
    this.fragment = fragment;
    this.gap = gap;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The base call runs first, and then all four sides are set to the gap.
    super.getItemOffsets(outRect, view, parent, state);

    outRect.left = gap;
    outRect.right = gap;
    outRect.top = gap;
    outRect.bottom = gap;
  }
}
