/*
 * Butter Knife binding that fills FollowBtn's label and loading fields from the given view tree,
 * failing at once if either required id is missing or has the wrong type. unbind clears both
 * fields and throws if called a second time.
 */
package com.talraria.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class FollowBtn_ViewBinding implements Unbinder {
  private FollowBtn target;

  public FollowBtn_ViewBinding(FollowBtn target, View source) {
    this.target = target;

    target.mFollowTxt = Utils.findRequiredViewAsType(source, R.id.followTxt, "field 'mFollowTxt'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
  }

  @Override
  public final void unbind() {
    FollowBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollowTxt = null;
    target.mLoading = null;
  }
}
