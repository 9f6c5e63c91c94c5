/*
 * Connects BookingOrderConfirmActivity's fields and send button to the inflated layout. The
 * constructor looks up required views by id and sets the recycler and refresh fields. It also
 * makes the send button call onClick through a debouncing listener. unbind reverses this once.
 */
package com.talraria.app.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingOrderConfirmActivity_ViewBinding implements Unbinder {
  private BookingOrderConfirmActivity target;

  private View viewSend;

  public BookingOrderConfirmActivity_ViewBinding(final BookingOrderConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onClick'");
    viewSend = view;
    // Rapid repeated taps are filtered before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    BookingOrderConfirmActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // The listener is detached so the button no longer holds the activity.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
