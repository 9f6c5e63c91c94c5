/*
 * Connects the activity's layout to its fields: it stores the refresh layout, list and add button,
 * wraps the add and done buttons in debouncing listeners that forward to the activity's onClick,
 * and loads the divider drawable. unbind undoes this by clearing the view fields and listeners,
 * and it may run only once per binding.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PutHotelIntoTripActivity_ViewBinding implements Unbinder {
  private PutHotelIntoTripActivity target;

  private View actionAddView;

  private View actionDoneView;

  /**
   * The required lookups throw when an id is missing from the layout, naming the field or method
   * in the message.
   */
  public PutHotelIntoTripActivity_ViewBinding(PutHotelIntoTripActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The same view fills mCreateNewBtn and receives the click listener.
    view = Utils.findRequiredView(source, R.id.actionAdd, "field 'mCreateNewBtn' and method 'onClick'");
    target.mCreateNewBtn = Utils.castView(view, R.id.actionAdd, "field 'mCreateNewBtn'", FloatingActionButton.class);
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The done button gets a listener only and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.DIVIDE_LINE = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7);
  }

  @Override
  public void unbind() {
    PutHotelIntoTripActivity target = this.target;
    // A second unbind throws; target is cleared first so that any later call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCreateNewBtn = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    actionAddView.setOnClickListener(null);
    actionAddView = null;
    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
