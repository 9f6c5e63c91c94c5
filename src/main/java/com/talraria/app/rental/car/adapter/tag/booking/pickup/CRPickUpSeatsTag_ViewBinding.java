/*
 * Binds CRPickUpSeatsTag's views from an inflated layout, wires a debounced tap on the seat count
 * to the tag's click method, and releases both on unbind. Each lookup is required, so a layout
 * missing one of these ids fails when the binding is built.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class CRPickUpSeatsTag_ViewBinding extends GoodsTag_ViewBinding {

  private CRPickUpSeatsTag target;

  private View seatsView;

  public CRPickUpSeatsTag_ViewBinding(CRPickUpSeatsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
    // One view backs both the mSeats field and the click handler, so it is also kept here to drop
    // the listener later.
    View view = Utils.findRequiredView(source, R.id.seats, "field 'mSeats' and method 'click'");
    target.mSeats = Utils.castView(view, R.id.seats, "field 'mSeats'", TextView.class);
    seatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mSeatsSpinner = Utils.findRequiredViewAsType(source, R.id.seatsSpinner, "field 'mSeatsSpinner'", Spinner.class);
  }

  @Override
  public final void unbind() {
    CRPickUpSeatsTag target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSeats = null;
    target.mSeatsSpinner = null;

    seatsView.setOnClickListener(null);
    seatsView = null;
  }
}
