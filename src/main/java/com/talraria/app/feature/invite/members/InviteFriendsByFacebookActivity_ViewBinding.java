/*
 * Connects InviteFriendsByFacebookActivity to its layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields, sends askPermission clicks to
 * onClick, and loads the two dialog format strings. unbind undoes this by nulling those views and
 * removing the click listener. After that, the activity's null checks on mProgress and the other
 * views keep late Graph callbacks away from the UI.
 */
package com.talraria.app.feature.invite.members;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class InviteFriendsByFacebookActivity_ViewBinding implements Unbinder {
  private InviteFriendsByFacebookActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View askPermissionView;

  public InviteFriendsByFacebookActivity_ViewBinding(final InviteFriendsByFacebookActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.mHint = Utils.findRequiredView(source, R.id.hint, "field 'mHint'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    // Only the askPermission id gets a click binding here; friend rows are not wired in this
    // class.
    view = Utils.findRequiredView(source, R.id.askPermission, "method 'onClick'");
    askPermissionView = view;
    // The debouncing listener drops a repeat click that arrives right after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Resources res = source.getContext().getResources();
    target.FORMAT_DIALOG_CONTENT = res.getString(R.string.format_invite_someone_into_trip_group);
    target.FORMAT_DIALOG_CONTENT_SEND_ITINERARY = res.getString(R.string.format_dialog_content_send_itinerary_to_someone);
  }

  @Override
  public void unbind() {
    InviteFriendsByFacebookActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mHint = null;
    target.mProgress = null;

    askPermissionView.setOnClickListener(null);
    askPermissionView = null;
  }
}
