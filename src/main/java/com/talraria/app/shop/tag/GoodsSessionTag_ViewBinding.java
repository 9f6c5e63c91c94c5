/*
 * Connects a GoodsSessionTag to its view by finding the required spinner and session text view in
 * source; it attaches no listeners, so unbind only clears the two fields and the target.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsSessionTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsSessionTag target;

  public GoodsSessionTag_ViewBinding(GoodsSessionTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mSession = Utils.findRequiredViewAsType(source, R.id.session, "field 'mSession'", TextView.class);
  }

  @Override
  public final void unbind() {
    GoodsSessionTag target = this.target;
    // Calling unbind a second time throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mSession = null;
  }
}
