/*
 * Binds only the actionAdd view, failing if it is missing, and resolves the primary colour for
 * CollectsItActivity. unbind clears actionAdd once and throws on a second call.
 */
package com.talraria.app.feature.explore.detail.choose;

import androidx.core.content.ContextCompat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CollectsItActivity_ViewBinding implements Unbinder {
  private CollectsItActivity target;

  public CollectsItActivity_ViewBinding(CollectsItActivity target, View source) {
    this.target = target;

    target.actionAdd = Utils.findRequiredView(source, R.id.actionAdd, "field 'actionAdd'");
    // An int colour value, so unbind leaves it in place.
    target.COLOR_PRIMARY = ContextCompat.getColor(source.getContext(), R.color.primary);
  }

  @Override
  public final void unbind() {
    CollectsItActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionAdd = null;
  }
}
