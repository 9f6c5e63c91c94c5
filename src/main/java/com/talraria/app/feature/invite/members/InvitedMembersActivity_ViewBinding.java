/*
 * Connects InvitedMembersActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's matching field, and sends clicks on the join and decline
 * views to the activity's onClick. unbind reverses all of this and can run only once, because a
 * second call throws. The join and decline views are kept here so their listeners can be removed
 * later.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class InvitedMembersActivity_ViewBinding implements Unbinder {
  public InvitedMembersActivity target;

  public View joinView;

  public View declineView;

  public InvitedMembersActivity_ViewBinding(final InvitedMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    target.mActionButton = Utils.findRequiredView(source, R.id.actionButton, "field 'mActionButton'");
    view = Utils.findRequiredView(source, R.id.join, "method 'onClick'");
    joinView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.decline, "method 'onClick'");
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InvitedMembersActivity target = this.target;
    // target is nulled below, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mProgress = null;
    target.mActionButton = null;

    // Removing the listener stops the view from keeping a reference to the activity after
    // unbinding.
    joinView.setOnClickListener(null);
    joinView = null;
    declineView.setOnClickListener(null);
    declineView = null;
  }
}
