/*
 * Binds the return place text, spinner and address views of CarRentalReturnTag by id, on top of
 * the bindings made by GoodsTag_ViewBinding. Clicks on the place text are routed to the tag's
 * click method. unbind works in reverse order: it clears its own fields and click listener first,
 * then the parent's bindings.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalReturnTag_ViewBinding extends GoodsTag_ViewBinding {
  public CarRentalReturnTag target;

  public View viewReturnCarPlace;

  public CarRentalReturnTag_ViewBinding(final CarRentalReturnTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.returnCarPlace, "field 'mReturnCarPlace' and method 'click'");
    target.mReturnCarPlace = Utils.castView(view, R.id.returnCarPlace, "field 'mReturnCarPlace'", TextView.class);
    viewReturnCarPlace = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap opens the drop-down once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mReturnCarPlaceSpinner = Utils.findRequiredViewAsType(source, R.id.returnCarPlaceSpinner, "field 'mReturnCarPlaceSpinner'", Spinner.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    CarRentalReturnTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReturnCarPlace = null;
    target.mReturnCarPlaceSpinner = null;
    target.mAddress = null;

    // The listener holds a reference to target, so it is removed from the view to let the tag be
    // released.
    viewReturnCarPlace.setOnClickListener(null);
    viewReturnCarPlace = null;

    super.unbind();
  }
}
