/*
 * ButterKnife binding for the city tag: the parent binding wires the optional row click first,
 * then both required text views are looked up by id and assigned. Unbind nulls them and then
 * delegates to the parent.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class DSRCityTag_ViewBinding extends DSRTag_ViewBinding {
  private DSRCityTag target;

  public DSRCityTag_ViewBinding(DSRCityTag target, View source) {
    super(target, source);

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
  }

  @Override
  public final void unbind() {
    DSRCityTag target = this.target;
    // Because the target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mCountry = null;

    super.unbind();
  }
}
