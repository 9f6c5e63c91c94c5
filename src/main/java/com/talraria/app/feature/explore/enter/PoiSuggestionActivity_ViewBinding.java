/*
 * Wires a PoiSuggestionActivity to its layout. Four required views are looked up under source and
 * written into the activity's bound fields. Only the reveal frame also gets a click handler, which
 * forwards to the activity's onClick. unbind clears those fields and that listener, and throws if
 * called again.
 */
package com.talraria.app.feature.explore.enter;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public class PoiSuggestionActivity_ViewBinding implements Unbinder {
  public PoiSuggestionActivity target;

  public View circularRevealFrameLayoutView;

  public PoiSuggestionActivity_ViewBinding(final PoiSuggestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks, so a missing id or a wrong widget class
    // fails binding at once.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPoiAutocompleteResult = Utils.findRequiredViewAsType(source, R.id.poiAutocompleteResult, "field 'mPoiAutocompleteResult'", ListView.class);
    // The frame uses findRequiredView plus a separate cast because the raw View is also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.circularRevealFrameLayout, "field 'mCircularRevealFrameLayout' and method 'onClick'");
    target.mCircularRevealFrameLayout = Utils.castView(view, R.id.circularRevealFrameLayout, "field 'mCircularRevealFrameLayout'", CircularRevealFrameLayout.class);
    circularRevealFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchCity, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    PoiSuggestionActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPoiAutocompleteResult = null;
    target.mCircularRevealFrameLayout = null;
    target.mSearchView = null;

    circularRevealFrameLayoutView.setOnClickListener(null);
    circularRevealFrameLayoutView = null;
  }
}
