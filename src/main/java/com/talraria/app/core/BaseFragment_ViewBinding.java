/*
 * Binds a fragment's offline-mode hint TextView from its layout and clears it again on unbind. The
 * lookup is optional, so a layout without the hint view leaves mOfflineModeHint null instead of
 * failing.
 */
package com.talraria.app.core;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.mOfflineModeHint = Utils.findOptionalViewAsType(source, R.id.hintOfflineMode, "field 'mOfflineModeHint'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOfflineModeHint = null;
  }
}
