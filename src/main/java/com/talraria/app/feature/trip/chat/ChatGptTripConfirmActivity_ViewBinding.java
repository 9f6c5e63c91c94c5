/*
 * Wires a ChatGptTripConfirmActivity to its layout. The title, description, list and swipe-refresh
 * fields are assigned from views looked up in the source view. Clicks on the done action reach the
 * activity's onClick through a debouncing listener. unbind reverses this by clearing the four
 * fields and the click listener; a second call logs a failure and returns.
 */
package com.talraria.app.feature.trip.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class ChatGptTripConfirmActivity_ViewBinding implements Unbinder {
  private ChatGptTripConfirmActivity target;

  /**
   * Kept so unbind can detach the listener attached to the done-action view.
   */
  private View view7f0b0117;

  public ChatGptTripConfirmActivity_ViewBinding(final ChatGptTripConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    view7f0b0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatGptTripConfirmActivity target = this.target;
    if (target == null) {
      AppLogger.fail("Bindings already cleared.");
      return;
    }
    // Cleared before the fields, so a repeated unbind takes the guard above instead of touching
    // the views again.
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    view7f0b0117.setOnClickListener(null);
    view7f0b0117 = null;
  }
}
