/*
 * Binds the activity's annotated fields and its cancel click to views found in a source view. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it, and
 * wraps the cancel button's clicks in a debouncing listener that forwards to onClick. unbind nulls
 * every field and detaches that listener, and it can run only once.
 */
package com.talraria.app.feature.invite.members;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class InviteFriendsByEmailActivity_ViewBinding implements Unbinder {
  private InviteFriendsByEmailActivity target;

  private View cancelView;

  public InviteFriendsByEmailActivity_ViewBinding(final InviteFriendsByEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchByEmail, "field 'mSearchView'", AppCompatEditText.class);
    // The view is fetched and cast in two steps because the uncast reference is also needed to
    // attach the click listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", AppCompatImageButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendsByEmailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mProgress = null;
    target.mSearchView = null;
    target.mCancel = null;

    // Detaching the listener stops the cancel view from keeping a reference to the activity after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
