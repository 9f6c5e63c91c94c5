/*
 * Connects the reset view and the primary colour to the map activity. The view is stored as the
 * floating view and its clicks are sent to onClick. Unbind clears the field and the click
 * listener.
 */
package com.talraria.app.feature.explore.onMap;

import androidx.core.content.ContextCompat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;

public class PoiOnMapActivity_ViewBinding implements Unbinder {

  private PoiOnMapActivity target;

  private View mResetView;

  public PoiOnMapActivity_ViewBinding(PoiOnMapActivity target, View view) {
    this.target = target;

    View firstVisibleItemView;
    // One lookup serves both the field and the click handler. The cast throws if the view is not a
    // PoiSearchFloatingView.
    target.mFloatingView = Utils.castView(firstVisibleItemView = Utils.findRequiredView(view, R.id.reset, "field 'mFloatingView' and method 'onClick'"), R.id.reset, "field 'mFloatingView'", PoiSearchFloatingView.class);
    mResetView = firstVisibleItemView;
    // The debouncing wrapper drops clicks that arrive right after a previous one, before they
    // reach onClick.
    firstVisibleItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // The colour is resolved once here, so placeMarker later reads it as a plain int.
    target.COLOR_PRIMARY = ContextCompat.getColor(view.getContext(),R.color.primary);
  }

  @Override
  public final void unbind() {
    PoiOnMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingView = null;

    // The listener is removed as well, so the view no longer refers back to the activity.
    mResetView.setOnClickListener(null);
    mResetView = null;
  }
}
