/*
 * Connects the activity to its layout. Each required view is looked up in source and cast into its
 * field, and the add and done buttons forward clicks to the activity's onClick. The divider
 * drawable is loaded from the source view's context. unbind reverses this by nulling the view
 * fields and removing both listeners.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PutPOIIntoDayOfTripActivity_ViewBinding implements Unbinder {
  private PutPOIIntoDayOfTripActivity target;

  private View actionAddView;

  private View actionDoneView;

  public PutPOIIntoDayOfTripActivity_ViewBinding(PutPOIIntoDayOfTripActivity target,
      View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the mCreateNewBtn field and the click listener.
    view = Utils.findRequiredView(source, R.id.actionAdd, "field 'mCreateNewBtn' and method 'onClick'");
    target.mCreateNewBtn = Utils.castView(view, R.id.actionAdd, "field 'mCreateNewBtn'", FloatingActionButton.class);
    actionAddView = view;
    // DebouncingOnClickListener drops rapid repeat taps before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    PutPOIIntoDayOfTripActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCreateNewBtn = null;

    actionAddView.setOnClickListener(null);
    actionAddView = null;
    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
