/*
 * Binds the swipe refresh layout on top of the normal bindings, which the super constructor sets
 * first. unbind clears that field, then lets the parent clear its own through a separate target
 * reference.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class ProfileStyle_ViewBinding extends NormalStyle_ViewBinding {
  private ProfileStyle target;

  public ProfileStyle_ViewBinding(ProfileStyle target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public final void unbind() {
    ProfileStyle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
