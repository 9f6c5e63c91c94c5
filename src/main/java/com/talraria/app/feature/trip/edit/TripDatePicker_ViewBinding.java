/*
 * Binds TripDatePicker's fields to views found under the source view and routes clicks on root,
 * btnCancel and btnOK to its onClick, in the style of a ButterKnife binding. Each lookup is
 * required, so a missing id makes the bind fail. unbind reverses this only once: it clears the
 * bound view fields and the click listeners, and a second call throws.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public class TripDatePicker_ViewBinding implements Unbinder {
  private TripDatePicker target;

  private View btnCancelView;

  private View btnOKView;

  private View rootView;

  @UiThread
  public TripDatePicker_ViewBinding(final TripDatePicker target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
    target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", CircularRevealFrameLayout.class);
    rootView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // on the root is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // R.id.mdtp_ok belongs to the library picker view, which has to be inside source before binding.
    target.mBtnOK = Utils.findRequiredView(source, R.id.mdtp_ok, "field 'mBtnOK'");
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOK, "method 'onClick'");
    btnOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
  // The colour is resolved from the source view's context at bind time; unbind leaves
  // COLOR_PRIMARY unchanged.
  target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripDatePicker target = this.target;
    // A cleared target marks this binder as already used, so a repeat unbind fails instead of
    // touching views that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRoot = null;
    target.mTitle = null;
    target.mBtnOK = null;

    rootView.setOnClickListener(null);
    rootView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOKView.setOnClickListener(null);
    btnOKView = null;
  }
}
