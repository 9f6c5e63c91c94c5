/*
 * Generated ButterKnife binding that stores the title TextView of a GoodsPayerTitleTag row in the
 * tag and clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsPayerTitleTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsPayerTitleTag target;

  public GoodsPayerTitleTag_ViewBinding(GoodsPayerTitleTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // The lookup fails if the layout lacks the title id or if that view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    GoodsPayerTitleTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
