/*
 * Butter Knife binding for the activity's list and refresh layout, both required and cast to their
 * types, or the constructor throws.
 */
package com.talraria.app.feature.journals.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class DefaultCoverActivity_ViewBinding implements Unbinder {
  private DefaultCoverActivity target;

  public DefaultCoverActivity_ViewBinding(DefaultCoverActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public final void unbind() {
    DefaultCoverActivity target = this.target;
    if (target == null) {
      AppLogger.throwIllegalState("Bindings already cleared.");
      return;
    }
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    // After this the activity's view fields are null; handleCoverUpdateResult checks the refresh
    // layout for exactly that.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
