/*
 * Wires the date picker's views for ButterKnife. It finds the two time labels, both time panels
 * and the confirm button in the given view, throwing if one is missing or has the wrong type.
 * Clicks on the labels and the button are routed into CarRentalDatePicker.onClick. unbind undoes
 * all of this, and the base binding handles the inherited views.
 */
package com.talraria.app.rental.car;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker_ViewBinding;

public class CarRentalDatePicker_ViewBinding extends BookingDatePicker_ViewBinding {
  private CarRentalDatePicker target;

  private View timeView;
  private View dropOffTimeView;
  private View confirmView;

  public CarRentalDatePicker_ViewBinding(CarRentalDatePicker target, View source) {
    // The base binding runs first, for the views CarRentalDatePicker inherits.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.time, "field 'mPickUpTime' and method 'onClick'");
    target.mPickUpTime = Utils.castView(view, R.id.time, "field 'mPickUpTime'", TextView.class);
    // Kept so unbind can detach the listener later.
    timeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dropOffTime, "field 'mDropOffTime' and method 'onClick'");
    target.mDropOffTime = Utils.castView(view, R.id.dropOffTime, "field 'mDropOffTime'", TextView.class);
    dropOffTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPickUpTimePanel = Utils.findRequiredView(source, R.id.pickUpTimePanel, "field 'mPickUpTimePanel'");
    target.mDropOffTimePanel = Utils.findRequiredView(source, R.id.dropOffTimePanel, "field 'mDropOffTimePanel'");
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CarRentalDatePicker target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickUpTime = null;
    target.mDropOffTime = null;
    target.mPickUpTimePanel = null;
    target.mDropOffTimePanel = null;

    timeView.setOnClickListener(null);
    timeView = null;
    dropOffTimeView.setOnClickListener(null);
    dropOffTimeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // Clears the inherited bindings last.
    super.unbind();
  }
}
