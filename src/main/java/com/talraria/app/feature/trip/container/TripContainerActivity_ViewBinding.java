/*
 * Connects the trip container screen's views to its activity. It stores six views in fields on the
 * target. Seven views (social button, date, add-friends, config, title, stuff title and AI
 * chatroom) all send clicks to the same target.onClick, which must tell them apart by view id. The
 * private View fields exist only so unbind can detach those listeners later. unbind nulls the
 * target's view fields and the listeners in one pass, and only the first call does the work.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerActivity_ViewBinding implements Unbinder {
  private TripContainerActivity target;

  /**
   * One field per clickable view; each is cleared in unbind after its listener is removed.
   */
  private View socialBtnView;
  private View dateView;
  private View addFriends1View;
  private View configView;
  private View titleView;
  private View stuffTitleView;
  private View openAIChatroomView;

  public TripContainerActivity_ViewBinding(TripContainerActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view fails with a
    // message that names both.
    view = Utils.findRequiredView(source, R.id.socialBtn, "field 'mSocialBtn' and method 'onClick'");
    // castView checks that the found view is a SocialEventsBtn before it is assigned.
    target.mSocialBtn = Utils.castView(view, R.id.socialBtn, "field 'mSocialBtn'", SocialEventsBtn.class);
    socialBtnView = view;
    // The debouncing listener drops a rapid repeat click, and target.onClick receives the clicked
    // view, so it can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.date, "field 'mDate' and method 'onClick'");
    target.mDate = Utils.castView(view, R.id.date, "field 'mDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.addFriends1, "field 'mAddFriends1' and method 'onClick'");
    // Kept as a plain View, so no cast check is needed.
    target.mAddFriends1 = view;
    addFriends1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    // This view and the three after it are only wired for clicks and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.config, "method 'onClick'");
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.title, "method 'onClick'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.stuffTitle, "method 'onClick'");
    stuffTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.openAIChatroom, "method 'onClick'");
    openAIChatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Runs once per binding. Listeners are set to null before the references are dropped, so the
   * views no longer point back at the activity.
   */
  @Override
  public final void unbind() {
    TripContainerActivity target = this.target;
    if (target != null) {
      this.target = null;

      target.mSocialBtn = null;
      target.mCover = null;
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
      target.mDate = null;
      target.mAddFriends1 = null;
      socialBtnView.setOnClickListener(null);
      socialBtnView = null;
      dateView.setOnClickListener(null);
      dateView = null;
      addFriends1View.setOnClickListener(null);
      addFriends1View = null;
      configView.setOnClickListener(null);
      configView = null;
      titleView.setOnClickListener(null);
      titleView = null;
      stuffTitleView.setOnClickListener(null);
      stuffTitleView = null;
      openAIChatroomView.setOnClickListener(null);
      openAIChatroomView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }
  }
}
