/*
 * Assigns the sheet's recycler view from the inflated layout when binding, and clears that field
 * again on unbind.
 */
package com.talraria.app.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SwitchAccountOptBottomSheet_ViewBinding implements Unbinder {
  private SwitchAccountOptBottomSheet target;

  public SwitchAccountOptBottomSheet_ViewBinding(SwitchAccountOptBottomSheet target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    SwitchAccountOptBottomSheet target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
