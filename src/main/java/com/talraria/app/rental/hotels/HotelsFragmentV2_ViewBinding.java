/*
 * Connects HotelsFragmentV2 to its inflated layout. The constructor finds each required view under
 * source, casts it to the field's type and stores it, reads ELEV in pixels, and routes the search
 * box's clicks to target.onClick. unbind undoes this. A binding can be unbound once: the first
 * call nulls target and a second call throws.
 */
package com.talraria.app.rental.hotels;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;

public class HotelsFragmentV2_ViewBinding implements Unbinder {
  private HotelsFragmentV2 target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View view7f0a06ee;

  public HotelsFragmentV2_ViewBinding(final HotelsFragmentV2 target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", TalrariaImageView.class);
    view = Utils.findRequiredView(source, R.id.searchHotels, "field 'mSearchHotels' and method 'onClick'");
    target.mSearchHotels = Utils.castView(view, R.id.searchHotels, "field 'mSearchHotels'", TextView.class);
    view7f0a06ee = view;
    // DebouncingOnClickListener drops a click arriving before the previous one has been handled.
    // It then calls the same onClick that row clicks from mHotelsSearchUtil reach.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBar = Utils.findRequiredView(source, R.id.bar, "field 'mBar'");

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, so ELEV holds an int pixel
    // size rather than a float.
    target.ELEV = res.getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public void unbind() {
    HotelsFragmentV2 target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mAppBarLayout = null;
    target.mBg = null;
    target.mSearchHotels = null;
    target.mBar = null;

    view7f0a06ee.setOnClickListener(null);
    view7f0a06ee = null;
  }
}
