/*
 * Binds CarRentalPickUpTag's radio group and list views from a source view with ButterKnife, and
 * clears them again on unbind.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;

public class CarRentalPickUpTag_ViewBinding extends RentalTag_ViewBinding {
  private CarRentalPickUpTag target;

  public CarRentalPickUpTag_ViewBinding(CarRentalPickUpTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType fails if an id is absent from source or has the wrong view type, so
    // the layout must contain both views.
    target.mRadioPanel = Utils.findRequiredViewAsType(source, R.id.radioGroupPanel, "field 'mRadioPanel'", RadioGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    CarRentalPickUpTag target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioPanel = null;
    target.mRecyclerView = null;
  }
}
