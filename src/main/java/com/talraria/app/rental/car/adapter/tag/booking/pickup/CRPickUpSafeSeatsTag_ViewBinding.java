/*
 * Connects CRPickUpSafeSeatsTag's five view fields to views found under a given root and sends
 * clicks on the safe-seats panel to the tag's click method. Each view must exist with the expected
 * class or the constructor throws. unbind clears the fields and removes the panel's click
 * listener, and may be called once per binding.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class CRPickUpSafeSeatsTag_ViewBinding extends GoodsTag_ViewBinding {
  private CRPickUpSafeSeatsTag target;

  /**
   * Kept so unbind can detach the click listener from the panel.
   */
  private View safeSeatsPanelView;

  public CRPickUpSafeSeatsTag_ViewBinding(final CRPickUpSafeSeatsTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
    target.mSafeSeats = Utils.findRequiredViewAsType(source, R.id.safeSeats, "field 'mSafeSeats'", TextView.class);
    target.mSafeSeatsPrice = Utils.findRequiredViewAsType(source, R.id.safeSeatsPrice, "field 'mSafeSeatsPrice'", TextView.class);
    target.mSafeSeatsCount = Utils.findRequiredViewAsType(source, R.id.safeSeatsCount, "field 'mSafeSeatsCount'", TextView.class);
    target.mSafeSeatsSpinner = Utils.findRequiredViewAsType(source, R.id.safeSeatsSpinner, "field 'mSafeSeatsSpinner'", Spinner.class);
    View view;
    // The panel must exist; the message names the click method it serves.
    view = Utils.findRequiredView(source, R.id.safeSeatsPanel, "method 'click'");
    safeSeatsPanelView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so the spinner is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CRPickUpSafeSeatsTag target = this.target;
    // Calling unbind again throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSafeSeats = null;
    target.mSafeSeatsPrice = null;
    target.mSafeSeatsCount = null;
    target.mSafeSeatsSpinner = null;

    // Removing the listener stops a late tap from reaching a tag whose views are now null.
    safeSeatsPanelView.setOnClickListener(null);
    safeSeatsPanelView = null;
  }
}
