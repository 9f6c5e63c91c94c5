/*
 * Binds SimWiFiActivity's seven views and its spacing dimension from the activity's layout. On
 * unbind it nulls the views so that later callbacks can see they are gone.
 */
package com.talraria.app.rental.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;

public class SimWiFiActivity_ViewBinding implements Unbinder {
  private SimWiFiActivity target;

  public SimWiFiActivity_ViewBinding(SimWiFiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so every listed
    // id must exist in the layout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mOptional = Utils.findRequiredViewAsType(source, R.id.optional, "field 'mOptional'", ViewGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", TalrariaImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mBar'", TextView.class);
    Context context = source.getContext();
    // Resolved once as whole pixels; being a primitive, it is left untouched by unbind.
    target.ELEV = context.getResources().getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public void unbind() {
    SimWiFiActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // applyFilterResult tests mSwipeRefreshLayout for null, so a filter result that arrives after
    // this runs is skipped.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mOptional = null;
    target.mAppBarLayout = null;
    target.mBg = null;
    target.mToolBar = null;
    target.mBar = null;
  }
}
