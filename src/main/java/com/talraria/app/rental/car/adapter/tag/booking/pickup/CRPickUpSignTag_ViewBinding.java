/*
 * Binds CRPickUpSignTag's four views and routes a debounced tap on the sign panel to the tag's
 * click method. unbind clears the fields and the listener. Every lookup is required, so a missing
 * id fails when the binding is built.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CRPickUpSignTag_ViewBinding extends GoodsTag_ViewBinding {

  private CRPickUpSignTag target;

  private View pickUpSignPanelView;

  public CRPickUpSignTag_ViewBinding(CRPickUpSignTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mPickUpSign = Utils.findRequiredViewAsType(source, R.id.pickUpSign, "field 'mPickUpSign'", TextView.class);
    target.mPickUpSignPrice = Utils.findRequiredViewAsType(source, R.id.pickUpSignPrice, "field 'mPickUpSignPrice'", TextView.class);
    target.mPickUpSignCount = Utils.findRequiredViewAsType(source, R.id.pickUpSignCount, "field 'mPickUpSignCount'", TextView.class);
    target.mPickUpSignSpinner = Utils.findRequiredViewAsType(source, R.id.pickUpSignSpinner, "field 'mPickUpSignSpinner'", Spinner.class);
    // The panel is looked up only for its click handler and has no field on the tag, so this class
    // keeps it to remove the listener on unbind.
    View view = Utils.findRequiredView(source, R.id.pickUpSignPanel, "method 'click'");
    pickUpSignPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CRPickUpSignTag target = this.target;
    // Unbinding twice throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickUpSign = null;
    target.mPickUpSignPrice = null;
    target.mPickUpSignCount = null;
    target.mPickUpSignSpinner = null;

    pickUpSignPanelView.setOnClickListener(null);
    pickUpSignPanelView = null;
  }
}
