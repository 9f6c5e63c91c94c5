/*
 * Binds the destination screen's layout views to the activity's fields and routes taps on next and
 * update to its onClick through debounced listeners. The two clickable views are kept so unbind
 * can detach their listeners. unbind clears every bound field; a second call only logs and
 * returns.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;
import com.google.android.material.chip.ChipGroup;

import logging.AppLogger;

public class TripContainerDestinationsActivity_ViewBinding implements Unbinder {
  private TripContainerDestinationsActivity target;

  /**
   * Kept only so unbind can remove the next view's click listener.
   */
  private View view7f0b064a;

  /**
   * Kept only so unbind can remove the update view's click listener.
   */
  private View view7f0b0a07;

  public TripContainerDestinationsActivity_ViewBinding(final TripContainerDestinationsActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or the view has the wrong type, so a
    // changed layout fails here rather than later.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mChipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'mChipGroup'", ChipGroup.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input, "field 'mSearchView'", CitySearchView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = view;
    view7f0b064a = view;
    // The debouncing listener collapses rapid repeated taps into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "field 'mUpdate' and method 'onClick'");
    target.mUpdate = view;
    view7f0b0a07 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    TripContainerDestinationsActivity target = this.target;
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
      return;
    }
    // The target is cleared before the fields, so any later call stops at the guard above.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mChipGroup = null;
    target.mSearchView = null;
    target.mNext = null;
    target.mUpdate = null;

    view7f0b064a.setOnClickListener(null);
    view7f0b064a = null;
    view7f0b0a07.setOnClickListener(null);
    view7f0b0a07 = null;
  }
}
