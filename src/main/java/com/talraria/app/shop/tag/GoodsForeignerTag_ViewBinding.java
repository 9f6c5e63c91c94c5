/*
 * Finds the CheckBox by id for the tag's foreigner field and clears that field on unbind.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsForeignerTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsForeignerTag target;

  public GoodsForeignerTag_ViewBinding(GoodsForeignerTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the view is missing or is not a CheckBox.
    target.mForeigner = Utils.findRequiredViewAsType(source, R.id.foreigner, "field 'mForeigner'", CheckBox.class);
  }

  @Override
  public final void unbind() {
    GoodsForeignerTag target = this.target;
    // A repeat unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForeigner = null;
  }
}
