/*
 * Connects a GoodsReviewLabelTag to its view by finding the required title text view in source;
 * unbind clears that field.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsReviewLabelTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsReviewLabelTag target;

  public GoodsReviewLabelTag_ViewBinding(GoodsReviewLabelTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    GoodsReviewLabelTag target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
