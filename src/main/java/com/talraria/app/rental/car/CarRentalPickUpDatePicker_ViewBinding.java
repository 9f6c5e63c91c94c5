/*
 * Connects a CarRentalPickUpDatePicker to its views on top of the base binding. It fills
 * mPickUpTime from the time view and sends clicks on both the time and confirm views to the
 * picker's onClick through debouncing listeners. unbind removes these links and then releases the
 * base bindings.
 */
package com.talraria.app.rental.car;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker_ViewBinding;

public class CarRentalPickUpDatePicker_ViewBinding extends BookingDatePicker_ViewBinding {
  private CarRentalPickUpDatePicker target;

  private View timeView;
  private View confirmView;

  public CarRentalPickUpDatePicker_ViewBinding(CarRentalPickUpDatePicker target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this view; the text names the field and method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.time, "field 'mPickUpTime' and method 'onClick'");
    target.mPickUpTime = Utils.castView(view, R.id.time, "field 'mPickUpTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  public final void unbind() {
    CarRentalPickUpDatePicker target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickUpTime = null;

    timeView.setOnClickListener(null);
    timeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
