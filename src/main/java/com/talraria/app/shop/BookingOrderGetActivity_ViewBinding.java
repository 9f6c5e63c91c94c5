/*
 * Connects BookingOrderGetActivity's fields and send button to the inflated layout. The
 * constructor finds the recycler and refresh views, routes send clicks through a debouncing
 * listener to onClick, and reads the traveller-title and lessee strings from the view's resources.
 * unbind clears the views and the listener and leaves the strings set.
 */
package com.talraria.app.shop;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingOrderGetActivity_ViewBinding implements Unbinder {
  private BookingOrderGetActivity target;

  private View viewSend;

  public BookingOrderGetActivity_ViewBinding(final BookingOrderGetActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // This string must accept one integer argument, because onCreate passes it to String.format.
    target._USER_N = res.getString(R.string.prod_travel_detail_n);
    target._LESSEE_N = res.getString(R.string._lessee);
  }

  @Override
  public final void unbind() {
    BookingOrderGetActivity target = this.target;
    // Calling unbind a second time throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // The send button's listener is detached so it no longer references the activity.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
