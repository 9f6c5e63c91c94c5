/*
 * Connects CRPickUpPaymentSummaryTag's five view fields to views found under a given root. The
 * constructor looks each one up by id and requires it to exist with the expected class. unbind
 * clears those fields and works once per binding.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CRPickUpPaymentSummaryTag_ViewBinding extends GoodsTag_ViewBinding {
  private CRPickUpPaymentSummaryTag target;

  public CRPickUpPaymentSummaryTag_ViewBinding(CRPickUpPaymentSummaryTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // quoted string names the field in that error.
    target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
    target.mOptionsPanel = Utils.findRequiredViewAsType(source, R.id.optionsPanel, "field 'mOptionsPanel'", LinearLayout.class);
    target.mOptMultiNote = Utils.findRequiredViewAsType(source, R.id.optMultiNote, "field 'mOptMultiNote'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPickUpOptsPanel = Utils.findRequiredViewAsType(source, R.id.pickUpOptsPanel, "field 'mPickUpOptsPanel'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    CRPickUpPaymentSummaryTag target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptions = null;
    target.mOptionsPanel = null;
    target.mOptMultiNote = null;
    target.mTitle = null;
    target.mPickUpOptsPanel = null;
  }
}
