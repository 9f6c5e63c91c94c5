/*
 * Generated ButterKnife binding that fills GoodsPayWayTag's two radio buttons and their group from
 * the row view. No listener is wired here because the tag registers itself on the group in
 * updateView. unbind nulls the three fields, and a second call throws.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPayWayTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPayWayTag target;

  public GoodsPayWayTag_ViewBinding(GoodsPayWayTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class throws during
    // construction.
    target.mGooglePay = Utils.findRequiredViewAsType(source, R.id.googlePay, "field 'mGooglePay'", RadioButton.class);
    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.creditCard, "field 'mCreditCard'", RadioButton.class);
    target.mPayWayGroup = Utils.findRequiredViewAsType(source, R.id.payWayGroup, "field 'mPayWayGroup'", RadioGroup.class);
  }

  @Override
  public final void unbind() {
    GoodsPayWayTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGooglePay = null;
    target.mCreditCard = null;
    target.mPayWayGroup = null;
  }
}
