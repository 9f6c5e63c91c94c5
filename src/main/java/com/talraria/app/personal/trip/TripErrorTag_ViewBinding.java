/*
 * Butter Knife binding that wires the askRetryTrip view to TripErrorTag.onClick through a
 * debouncing listener. unbind removes that listener.
 */
package com.talraria.app.personal.trip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripErrorTag_ViewBinding extends Tag_ViewBinding {
  private TripErrorTag target;

  private View askRetryTripView;

  public TripErrorTag_ViewBinding(final TripErrorTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView throws if the inflated error layout has no askRetryTrip view, so a layout
    // without that id fails when the row is created.
    view = Utils.findRequiredView(source, R.id.askRetryTrip, "method 'onClick'");
    askRetryTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    TripErrorTag target = this.target;
    // A second unbind throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    askRetryTripView.setOnClickListener(null);
    askRetryTripView = null;
  }
}
