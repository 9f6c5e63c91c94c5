/*
 * Connects the activity's view fields to views found under the given root and routes taps on Next
 * and Done to the activity's onClick through debouncing listeners. unbind reverses this and nulls
 * the fields, and the activity's result handlers check for that before they touch the swipe
 * layout.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class TripContainerTypeActivity_ViewBinding implements Unbinder {
  private TripContainerTypeActivity target;

  private View mNextView;
  private View mActionDoneView;

  public TripContainerTypeActivity_ViewBinding(TripContainerTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // A required view missing from the layout fails here, at bind time, rather than later inside
    // the activity.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", TextView.class);
    mNextView = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDone, "field 'mActionDone' and method 'onClick'");
    target.mActionDone = view;
    mActionDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripContainerTypeActivity target = this.target;
    // A second unbind is reported through AppLogger and otherwise ignored.
    if (target == null) {
      AppLogger.report("Bindings already cleared.");
      return;
    }
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNext = null;
    target.mActionDone = null;

    // The stored view references let the listeners be removed after the activity fields have
    // already been nulled above.
    mNextView.setOnClickListener(null);
    mNextView = null;
    mActionDoneView.setOnClickListener(null);
    mActionDoneView = null;
  }
}
