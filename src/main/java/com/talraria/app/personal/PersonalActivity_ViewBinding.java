/*
 * Connects a PersonalActivity to its view tree. The constructor looks up each required view by id,
 * stores it in the activity's fields, and gives each clickable view a debounced listener that
 * forwards to the activity's onClick. unbind clears those fields and listeners and can succeed
 * only once per binding. The fans, following and fun points views are only click targets: they are
 * kept here and never assigned to the activity.
 */
package com.talraria.app.personal;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private PersonalActivity target;

  /**
   * Each View field below keeps one clickable view so unbind can remove its listener; all are set
   * in the constructor and nulled in unbind.
   */
  private View cameraView;

  private View camera1View;

  private View userNameView;

  private View pinTouchPanelView;

  private View pinView;

  private View atView;

  private View settingsView;

  private View iconPanelView;

  private View shareLinkView;

  private View changeUserIdView;

  private View activityPanelView;

  private View fansView;

  private View followingView;

  private View funPointsView;

  /**
   * findRequiredView throws when an id is not found under source and puts the quoted description
   * in its message, so a layout missing any of these ids fails at bind time.
   */
  public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while that view is cast, stored and
    // given a listener.
    View view;
    target.mCollapsingToolBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolBarLayout, "field 'mCollapsingToolBarLayout'", CollapsingToolbarLayout.class);
    target.mCornerBg = Utils.findRequiredView(source, R.id.cornerBg, "field 'mCornerBg'");
    // A ViewPager2 is stored in the field named mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mRecyclerView'", ViewPager2.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabGroup, "field 'mTabLayout'", TabLayout.class);
    // Clickable views are looked up as plain View first and then cast, so the untyped reference
    // can be kept here for unbind.
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onClick'");
    // castView throws if the view with this id is not a CardView, naming the field in the message.
    target.mCamera = Utils.castView(view, R.id.camera, "field 'mCamera'", CardView.class);
    cameraView = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so
    // quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // Every listener calls the same onClick, which must tell views apart by the source view it
        // receives.
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera1, "field 'mCamera1' and method 'onClick'");
    target.mCamera1 = Utils.castView(view, R.id.camera1, "field 'mCamera1'", CardView.class);
    camera1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The descriptionName view is bound to mUserName and cast to TextView.
    view = Utils.findRequiredView(source, R.id.descriptionName, "field 'mUserName' and method 'onClick'");
    target.mUserName = Utils.castView(view, R.id.descriptionName, "field 'mUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // mPinTouchPanel, like mPin, mSettings, mIconPanel, mShareLink and mActivityPanel, keeps the
    // plain View type, so no cast is made.
    view = Utils.findRequiredView(source, R.id.pinTouchPanel, "field 'mPinTouchPanel' and method 'onClick'");
    target.mPinTouchPanel = view;
    pinTouchPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.pin, "field 'mPin' and method 'onClick'");
    target.mPin = view;
    pinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The at view must be a TextView or castView throws.
    view = Utils.findRequiredView(source, R.id.at, "field 'mAt' and method 'onClick'");
    target.mAt = Utils.castView(view, R.id.at, "field 'mAt'", TextView.class);
    atView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'mSettings' and method 'onClick'");
    target.mSettings = view;
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // Views without click handling are assigned directly, with no listener and no field kept in
    // this class.
    target.mDivideLine = Utils.findRequiredView(source, R.id.divideLine, "field 'mDivideLine'");
    // Both the icon and the cover must be TalrariaImageView instances.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iconPanel, "field 'mIconPanel' and method 'onClick'");
    target.mIconPanel = view;
    iconPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareLink, "field 'mShareLink' and method 'onClick'");
    target.mShareLink = view;
    shareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mToolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    // The hintPoint CardView goes to mPointView.
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.hintPoint, "field 'mPointView'", CardView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);
    // changeUserId is both stored as a TextView and made clickable.
    view = Utils.findRequiredView(source, R.id.changeUserId, "field 'mChangeUserId' and method 'onClick'");
    target.mChangeUserId = Utils.castView(view, R.id.changeUserId, "field 'mChangeUserId'", TextView.class);
    changeUserIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // mSocialPanel is found but gets no listener.
    target.mSocialPanel = Utils.findRequiredView(source, R.id.socialPanel, "field 'mSocialPanel'");
    view = Utils.findRequiredView(source, R.id.activityPanel, "field 'mActivityPanel' and method 'onClick'");
    target.mActivityPanel = view;
    activityPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mTalrariaActivities = Utils.findRequiredViewAsType(source, R.id.talrariaActivities, "field 'mTalrariaActivities'", TextView.class);
    // fans, following and funPoints set no activity field; only the click listener and the local
    // reference here are kept.
    view = Utils.findRequiredView(source, R.id.fans, "method 'onClick'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.following, "method 'onClick'");
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.funPoints, "method 'onClick'");
    funPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field work means a repeat call fails early instead of running the
    // cleanup again.
    this.target = null;

    // Nulling the activity's view fields drops its references to the views while the activity
    // itself lives on.
    target.mCollapsingToolBarLayout = null;
    target.mCornerBg = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTabLayout = null;
    target.mCamera = null;
    target.mCamera1 = null;
    target.mUserName = null;
    target.mPinTouchPanel = null;
    target.mPin = null;
    target.mAt = null;
    target.mSettings = null;
    target.mDivideLine = null;
    target.mIcon = null;
    target.mCover = null;
    target.mAppBarLayout = null;
    target.mIconPanel = null;
    target.mShareLink = null;
    target.mToolBar = null;
    target.mPointView = null;
    target.mFollow = null;
    target.mChangeUserId = null;
    target.mSocialPanel = null;
    target.mActivityPanel = null;
    target.mTalrariaActivities = null;

    // Each anonymous listener holds target, so removing the listeners stops the views from keeping
    // the activity reachable.
    cameraView.setOnClickListener(null);
    cameraView = null;
    camera1View.setOnClickListener(null);
    camera1View = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    pinTouchPanelView.setOnClickListener(null);
    pinTouchPanelView = null;
    pinView.setOnClickListener(null);
    pinView = null;
    atView.setOnClickListener(null);
    atView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    iconPanelView.setOnClickListener(null);
    iconPanelView = null;
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
    changeUserIdView.setOnClickListener(null);
    changeUserIdView = null;
    activityPanelView.setOnClickListener(null);
    activityPanelView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    funPointsView.setOnClickListener(null);
    funPointsView = null;
  }
}
