/*
 * Binds the file-note screen's refresh layout, list and done button to the activity's fields and
 * sends done-button taps to its onClick through a debounced listener. unbind clears these fields
 * and detaches the listener; a second call only logs and returns.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

import logging.AppLogger;

public class TripContainerFileNoteActivity_ViewBinding implements Unbinder {
  private TripContainerFileNoteActivity target;

  /**
   * Kept only so unbind can remove the done button's click listener.
   */
  private View view7f0b0117;

  public TripContainerFileNoteActivity_ViewBinding(final TripContainerFileNoteActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.actionDone, "field 'mActionDone' and method 'onClick'");
    // castView checks that the view is a RouteLoadingView and names the field in the exception
    // when it is not.
    target.mActionDone = Utils.castView(view, R.id.actionDone, "field 'mActionDone'", RouteLoadingView.class);
    view7f0b0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    TripContainerFileNoteActivity target = this.target;
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
      return;
    }
    // Clearing the target first makes a repeated unbind stop at the guard instead of dereferencing
    // the already cleared view.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mActionDone = null;

    view7f0b0117.setOnClickListener(null);
    view7f0b0117 = null;
  }
}
