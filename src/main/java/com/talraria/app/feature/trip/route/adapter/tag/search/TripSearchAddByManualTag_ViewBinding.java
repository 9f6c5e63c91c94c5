/*
 * Connects TripSearchAddByManualTag to its inflated views. The constructor looks up the icon and
 * the button and wires the button to target.click. unbind detaches the listener and nulls the
 * references, and it may be called only once per binding.
 */
package com.talraria.app.feature.trip.route.adapter.tag.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripSearchAddByManualTag_ViewBinding extends Tag_ViewBinding {
  private TripSearchAddByManualTag target;

  private View addFlightByManualView;

  public TripSearchAddByManualTag_ViewBinding(TripSearchAddByManualTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredView fails at once if the layout lacks the id, so a missing view shows up at
    // construction and not on first use.
    target.mIcon = Utils.findRequiredView(source, R.id.icon, "field 'mIcon'");
    addFlightByManualView = Utils.findRequiredView(source, R.id.addFlightByManual, "method 'click'");
    // A debouncing listener drops repeated taps that arrive too close together, so one quick
    // double tap does not fire onAddByManual twice.
    addFlightByManualView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    TripSearchAddByManualTag target = this.target;
    // A second unbind finds target already null and throws, which guards against releasing the
    // same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;

    // The listener is removed before the view reference is dropped, so the view stops holding the
    // anonymous class and, through it, the tag.
    addFlightByManualView.setOnClickListener(null);
    addFlightByManualView = null;
  }
}
