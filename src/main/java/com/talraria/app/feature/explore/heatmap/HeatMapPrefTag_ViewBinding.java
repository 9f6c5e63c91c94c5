/*
 * Wires the switch view into its row holder and clears it again on unbind. The parent binding
 * receives the view's context.
 */
package com.talraria.app.feature.explore.heatmap;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class HeatMapPrefTag_ViewBinding extends Tag_ViewBinding {

  private HeatMapPrefTag target;

  public HeatMapPrefTag_ViewBinding(HeatMapPrefTag target, View view) {
    super(target, view.getContext());
    this.target = target;

    // Throws, naming mOptEnabled, if the layout lacks this id or the view is not a SwitchMaterial.
    target.mOptEnabled = Utils.findRequiredViewAsType(view, R.id.optEnabled, "field 'mOptEnabled'", SwitchMaterial.class);
  }

  @Override
  public final void unbind() {
    HeatMapPrefTag target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptEnabled = null;
  }
}
