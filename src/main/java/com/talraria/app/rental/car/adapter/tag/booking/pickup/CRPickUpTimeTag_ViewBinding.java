/*
 * Binds CRPickUpTimeTag's pick-up time text view and forwards debounced taps on it to the tag's
 * click method. unbind detaches the listener and clears the field.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CRPickUpTimeTag_ViewBinding extends GoodsTag_ViewBinding {

  private CRPickUpTimeTag target;

  private View getCarTimeView;

  public CRPickUpTimeTag_ViewBinding(CRPickUpTimeTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // The same view is both the field and the click source. A layout without this id fails here.
    View view = Utils.findRequiredView(source, R.id.getCarTime, "field 'mGetCarTime' and method 'click'");
    target.mGetCarTime = Utils.castView(view, R.id.getCarTime, "field 'mGetCarTime'", TextView.class);
    getCarTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CRPickUpTimeTag target = this.target;
    // Throws if unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetCarTime = null;

    getCarTimeView.setOnClickListener(null);
    getCarTimeView = null;
  }
}
