/*
 * Binds the address sheet's RecyclerView for ButterKnife, throwing if the view is missing or is
 * not a RecyclerView. unbind clears that field and throws when called a second time.
 */
package com.talraria.app.rental.car;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CarRentalHintAddressBottomSheet_ViewBinding implements Unbinder {
  private CarRentalHintAddressBottomSheet target;

  public CarRentalHintAddressBottomSheet_ViewBinding(CarRentalHintAddressBottomSheet target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    CarRentalHintAddressBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
