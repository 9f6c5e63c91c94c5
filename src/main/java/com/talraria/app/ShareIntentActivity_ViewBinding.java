/*
 * Looks up ShareIntentActivity's coordinator layout and its bottom-sheet content from a root view
 * and nulls them on unbind. Both lookups are required.
 */
package com.talraria.app;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareIntentActivity_ViewBinding implements Unbinder {
  private ShareIntentActivity target;

  public ShareIntentActivity_ViewBinding(ShareIntentActivity target, View source) {
    this.target = target;

    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'mParentLayout'", CoordinatorLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    ShareIntentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.mContent = null;
  }
}
