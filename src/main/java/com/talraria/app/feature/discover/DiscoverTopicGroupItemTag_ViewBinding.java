/*
 * Connects the fields of DiscoverTopicGroupItemTag to views in its layout and releases them on
 * unbind.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class DiscoverTopicGroupItemTag_ViewBinding extends Tag_ViewBinding {
  private DiscoverTopicGroupItemTag target;

  public DiscoverTopicGroupItemTag_ViewBinding(
          DiscoverTopicGroupItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if a view is missing or has the wrong
    // type, so the layout must contain all three ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ViewPager2.class);
    target.mDotIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'mDotIndicator'", WormDotsIndicator.class);
    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
  }

  @Override
  public final void unbind() {
    DiscoverTopicGroupItemTag target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Clearing the fields drops the tag's references to its views.
    target.mRecyclerView = null;
    target.mDotIndicator = null;
    target.mShimmerFrameLayout = null;
  }
}
