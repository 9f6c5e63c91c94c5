/*
 * Binding for the empty row: it only hands the target and the source view's context to the base
 * binding.
 */
package com.talraria.app.personal.goods;

import android.view.View;

import com.talraria.app.core.Tag_ViewBinding;

public class GoodsEmptyTag_ViewBinding extends Tag_ViewBinding {
  @Deprecated
  public GoodsEmptyTag_ViewBinding(GoodsEmptyTag target, View source) {
    super(target, source.getContext());
  }
}
