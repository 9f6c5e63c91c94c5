/*
 * Connects TripFlightDetailInputActivity's bound fields and its Done click to the inflated views,
 * and undoes that in unbind. The constructor resolves each view from source and fails if a
 * required one is missing. unbind clears the target's fields and the click listener so the
 * activity's views can be released.
 */
package com.talraria.app.feature.trip.route;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripFlightDetailInputActivity_ViewBinding implements Unbinder {
  private TripFlightDetailInputActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View actionDoneView;

  public TripFlightDetailInputActivity_ViewBinding(final TripFlightDetailInputActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so rapid taps on
    // Done do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    TripFlightDetailInputActivity target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
