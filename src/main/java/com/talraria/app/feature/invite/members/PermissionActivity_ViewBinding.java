/*
 * Connects PermissionActivity to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the activity, throwing when a view is missing. unbind
 * nulls those five fields and throws IllegalStateException if it is called twice. Code that runs
 * after unbinding therefore has to check the views for null, as onPermissionUpdated does with
 * mSwipeRefreshLayout.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  /**
   * Only views are bound here; the radio group's listener is set in onCreate.
   */
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCanWhat = Utils.findRequiredViewAsType(source, R.id.canWhat, "field 'mCanWhat'", RadioGroup.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
  }

  @Override
  public void unbind() {
    PermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mName = null;
    target.mCanWhat = null;
    target.mDesc = null;
    target.mIcon = null;
  }
}
