/*
 * Binds the pager, indicator and refresh-layout fields of the older intro screen and routes clicks
 * on the skip view to onClick. Unbind nulls the fields and removes the listener. A missing or
 * wrongly typed view makes the constructor throw.
 */
package com.talraria.app.feature.intro;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.IntroIndicatorView;

public class IntroActivity_ViewBinding implements Unbinder {

  private IntroActivity target;

  private View mSkipView;

  public IntroActivity_ViewBinding(IntroActivity target, View view) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'mIndicator'", IntroIndicatorView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View skipView;
    // Only the skip view gets a listener. It is kept in mSkipView so unbind can detach it.
    skipView = Utils.findRequiredView(view, R.id.skip, "method 'onClick'");
    mSkipView = skipView;
    // Clicks pass through the debouncing wrapper, so rapid repeats are dropped.
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public final void unbind() {
    IntroActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mSwipeRefreshLayout = null;

    mSkipView.setOnClickListener(null);
    mSkipView = null;
  }
}
