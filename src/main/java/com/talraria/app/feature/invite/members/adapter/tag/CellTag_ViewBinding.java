/*
 * Binds CellTag's icon from the row view. findOptionalViewAsType leaves mIcon null when the layout
 * has no such id, which is why subclasses check it before use.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CellTag_ViewBinding extends Tag_ViewBinding {
  private CellTag target;

  @UiThread
  public CellTag_ViewBinding(CellTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mIcon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    CellTag target = this.target;
    // Throws when unbind runs a second time on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
  }
}
