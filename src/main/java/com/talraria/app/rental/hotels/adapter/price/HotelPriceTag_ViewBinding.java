/*
 * Binds the price text and logo image of a HotelPriceTag from its inflated view, after the parent
 * binding has run with the view's context, and clears both on unbind.
 */
package com.talraria.app.rental.hotels.adapter.price;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelPriceTag_ViewBinding extends RentalTag_ViewBinding {
  private HotelPriceTag target;

  public HotelPriceTag_ViewBinding(HotelPriceTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    HotelPriceTag target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mLogo = null;
  }
}
