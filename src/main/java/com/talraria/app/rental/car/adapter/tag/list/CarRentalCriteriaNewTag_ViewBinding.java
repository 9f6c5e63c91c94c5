/*
 * Binds the single TextView of CarRentalCriteriaNewTag and clears it on unbind. The parent
 * RentalTag_ViewBinding receives the Context of the source view.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;

public class CarRentalCriteriaNewTag_ViewBinding extends RentalTag_ViewBinding {

  private CarRentalCriteriaNewTag target;

  public CarRentalCriteriaNewTag_ViewBinding(CarRentalCriteriaNewTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    CarRentalCriteriaNewTag target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
