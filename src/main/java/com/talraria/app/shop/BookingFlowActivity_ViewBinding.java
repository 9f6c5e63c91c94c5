/*
 * Binds the three @BindView fields of BookingFlowActivity from a source view and nulls them again
 * on unbind.
 */
package com.talraria.app.shop;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BookingFlowActivity_ViewBinding implements Unbinder {
  private BookingFlowActivity target;

  /**
   * findRequiredViewAsType throws if the id is missing or has another type; the quoted text names
   * the field in that error.
   */
  public BookingFlowActivity_ViewBinding(BookingFlowActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BookingFlowActivity target = this.target;
    // A second unbind throws. After unbind, onDataLoaded sees the null refresh layout and returns
    // early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mBottom = null;
  }
}
