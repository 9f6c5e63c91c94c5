/*
 * Fills the goods tag's mProgress field with the required RouteLoadingView found by id progress in
 * the source view, and nulls that field on unbind ahead of the parent unbind.
 */
package com.talraria.app.personal.goods;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class GoodsLoadingTag_ViewBinding extends Tag_ViewBinding {
  public GoodsLoadingTag target;

  public GoodsLoadingTag_ViewBinding(GoodsLoadingTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
  }

  /**
   * The null check on target allows only one unbind per binding, since each call clears target
   * first.
   */
  @Override
  public void unbind() {
    GoodsLoadingTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;

    super.unbind();
  }
}
