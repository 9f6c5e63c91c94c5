/*
 * Connects the three TextView fields of RentCarDescriptionTag to the views with the seat, luggage
 * and text ids under the source view, and clears them again on unbind.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class RentCarDescriptionTag_ViewBinding extends GoodsTag_ViewBinding {

  private RentCarDescriptionTag target;

  public RentCarDescriptionTag_ViewBinding(RentCarDescriptionTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks the id or the view is not a
    // TextView, so the fields are never left null after binding.
    target.mSeat = Utils.findRequiredViewAsType(source, R.id.seat, "field 'mSeat'", TextView.class);
    target.mLuggage = Utils.findRequiredViewAsType(source, R.id.luggage, "field 'mLuggage'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    RentCarDescriptionTag target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeat = null;
    target.mLuggage = null;
    target.mText = null;
  }
}
