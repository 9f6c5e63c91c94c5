/*
 * Connects BookingModifyActivity's swipe layout, list and done button from a view tree and
 * disconnects them in unbind; each lookup fails at once if its view is missing.
 */
package com.talraria.app.feature.bookings.modify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingModifyActivity_ViewBinding implements Unbinder {
  private BookingModifyActivity target;

  private View actionDoneView;

  public BookingModifyActivity_ViewBinding(final BookingModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = view;
    // Taps go through a debouncing listener, so rapid repeat taps on done are dropped before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookingModifyActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
