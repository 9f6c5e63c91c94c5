/*
 * Wires RentCarSupplierTag to its layout. The text and logo views are looked up under the source
 * view, and the _FORMAT resource string is read once through ResourceStringBinder when binding.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class RentCarSupplierTag_ViewBinding extends GoodsTag_ViewBinding {

  private RentCarSupplierTag target;

  public RentCarSupplierTag_ViewBinding(RentCarSupplierTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mBrand = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mBrand'", TalrariaImageView.class);
    // unbind below does not touch _FORMAT. It resets only the two view fields.
    target._FORMAT = ResourceStringBinder.getString(source, R.string._this_product_is_provided_by_1s_2s_);
  }

  @Override
  public final void unbind() {
    RentCarSupplierTag target = this.target;
    // A repeated unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mText = null;
    target.mBrand = null;
  }
}
