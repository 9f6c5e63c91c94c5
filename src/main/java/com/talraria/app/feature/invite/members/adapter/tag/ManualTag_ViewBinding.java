/*
 * Fills ManualTag's two description views from the layout after the base binding has run, and
 * clears them again on unbind.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class ManualTag_ViewBinding extends CellTag_ViewBinding {
  private ManualTag target;

  public ManualTag_ViewBinding(ManualTag target, View source) {
    super(target, source);

    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mDescription1 = Utils.findRequiredViewAsType(source, R.id.description1, "field 'mDescription1'", TextView.class);
  }

  @Override
  public final void unbind() {
    ManualTag target = this.target;
    // A second unbind throws, and the holder's own fields are cleared before the base class clears
    // the ones it bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mDescription = null;
    target.mDescription1 = null;
    
    super.unbind();
  }
}
