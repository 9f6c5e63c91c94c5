/*
 * Looks up the title TextView by id and assigns it to the tag, then clears it again on unbind.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsErrorMsgTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsErrorMsgTag target;

  public GoodsErrorMsgTag_ViewBinding(GoodsErrorMsgTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    GoodsErrorMsgTag target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitle = null;
  }
}
