/*
 * Binds TripAliasNameActivity's annotated fields and click handlers to views found under a given
 * root, and releases them again. The constructor looks up each required view and routes clicks on
 * clear and actionDone to target.onClick through debouncing listeners. It also loads the alias
 * format string from resources. unbind nulls the same fields, removes the listeners and may run
 * only once.
 */
package com.talraria.app.feature.trip.alias;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

public class TripAliasNameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private TripAliasNameActivity target;

  private View clearView;
  private View actionDoneView;

  public TripAliasNameActivity_ViewBinding(final TripAliasNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.mTripAliasName = Utils.findRequiredViewAsType(source, R.id.tripAliasName, "field 'mTripAliasName'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CircularRevealLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClick'");
    target.mClear = view;
    // Kept so unbind can remove this listener after the target's field is cleared.
    clearView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // on done reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // actionDone has a click handler but no field on the target, so only this local reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved through the source view's Context.
    target.FORMAT_ALIAS_NAME = res.getString(R.string.format_trip_alias_name);
  }

  @Override
  public final void unbind() {
    TripAliasNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTripAliasName = null;
    target.mSwipeRefreshLayout = null;
    target.mHint = null;
    target.mRoot = null;
    target.mClear = null;

    // Removing the listeners stops late clicks from reaching onClick on an unbound activity.
    clearView.setOnClickListener(null);
    clearView = null;
    actionDoneView.setOnClickListener(null);
    actionDoneView = null;
  }
}
