/*
 * ButterKnife binding for the input tag: the parent binding attaches the optional row click, then
 * the required text view is looked up and assigned. Unbind clears the view and the target before
 * delegating.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class DSRInputTag_ViewBinding extends DSRTag_ViewBinding {
  private DSRInputTag target;

  public DSRInputTag_ViewBinding(DSRInputTag target, View source) {
    super(target, source);

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public final void unbind() {
    DSRInputTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here makes a repeated unbind throw.
    this.target = null;

    target.mText = null;

    super.unbind();
  }
}
