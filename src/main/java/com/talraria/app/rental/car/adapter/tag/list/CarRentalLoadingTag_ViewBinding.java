/*
 * Binds the loading view of CarRentalLoadingTag by id after the base Tag_ViewBinding has run.
 * unbind nulls it again and throws if called a second time.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class CarRentalLoadingTag_ViewBinding extends Tag_ViewBinding {
  public CarRentalLoadingTag target;

  public CarRentalLoadingTag_ViewBinding(CarRentalLoadingTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
  }

  @Override
  public void unbind() {
    CarRentalLoadingTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;

    // This field is cleared before the base bindings, which reverses the constructor's order.
    super.unbind();
  }
}
