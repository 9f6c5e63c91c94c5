/*
 * Wires the airport tag's label and spinner from an inflated layout and releases them again. The
 * constructor looks up both required views and routes debounced clicks on the label to
 * CRPickUpAirportTag.click. It also keeps the label so unbind can detach that listener. unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CRPickUpAirportTag_ViewBinding extends GoodsTag_ViewBinding {

  private CRPickUpAirportTag target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's field has
   * been nulled.
   */
  private View airportView;

  public CRPickUpAirportTag_ViewBinding(final CRPickUpAirportTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.airport, "field 'mAirport' and method 'click'");
    target.mAirport = Utils.castView(view, R.id.airport, "field 'mAirport'", TextView.class);
    airportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAirportSpinner = Utils.findRequiredViewAsType(source, R.id.airportSpinner, "field 'mAirportSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    CRPickUpAirportTag target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAirport = null;
    target.mAirportSpinner = null;

    airportView.setOnClickListener(null);
    airportView = null;

  }
}
