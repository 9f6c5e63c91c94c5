/*
 * Butter Knife binding that finds the picker's views in source and assigns them to TripTimePicker
 * fields. It also wires the root, cancel and OK views to target.onClick through debouncing
 * listeners. unbind reverses this by clearing the fields and removing the listeners, and it may
 * run only once.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public class TripTimePicker_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TripTimePicker target;

  /**
   * The three click-bound views are kept only so that unbind can remove their listeners.
   */
  private View rootView;

  private View btnCancelView;

  private View btnOKView;

  public TripTimePicker_ViewBinding(final TripTimePicker target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView throws if the id is absent from source, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
    target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", CircularRevealFrameLayout.class);
    rootView = view;
    // The debouncing listener makes quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // mdtp_ok is bound only as the mBtnOK field, while the separate btnOK view below receives the
    // click listener.
    target.mBtnOK = Utils.findRequiredView(source, R.id.mdtp_ok, "field 'mBtnOK'");
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onClick'");
    btnOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    TripTimePicker target = this.target;
    // A second unbind throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRoot = null;
    target.mTitle = null;
    target.mBtnOK = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // at the target.
    rootView.setOnClickListener(null);
    rootView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOKView.setOnClickListener(null);
    btnOKView = null;
  }
}
