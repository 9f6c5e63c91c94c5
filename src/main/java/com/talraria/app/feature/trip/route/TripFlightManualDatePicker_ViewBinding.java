/*
 * Binds TripFlightManualDatePicker's own views on top of the BookingDatePicker binding. It stores
 * the time and title TextViews in the fragment's fields and routes clicks on the time and confirm
 * views to the fragment's onClick through debouncing listeners. unbind releases these before the
 * base bindings and can run only once.
 */
package com.talraria.app.feature.trip.route;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker_ViewBinding;

public class TripFlightManualDatePicker_ViewBinding extends BookingDatePicker_ViewBinding {
  private TripFlightManualDatePicker target;

  private View timeView;

  private View confirmView;

  public TripFlightManualDatePicker_ViewBinding(final TripFlightManualDatePicker target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so the layout must
    // contain the time, timeTitle and confirm views.
    view = Utils.findRequiredView(source, R.id.time, "field 'mPickUpTime' and method 'onClick'");
    target.mPickUpTime = Utils.castView(view, R.id.time, "field 'mPickUpTime'", TextView.class);
    timeView = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap opens one time dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field 'mTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripFlightManualDatePicker target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickUpTime = null;
    target.mTimeTitle = null;

    timeView.setOnClickListener(null);
    timeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // The base bindings are released only after this class's own views.
    super.unbind();
  }
}
