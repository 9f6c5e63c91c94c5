/*
 * Binds a TripFragment's views, click handlers and resources from its inflated layout, and undoes
 * the view part on unbind. Three views (user status, sign-in and the activities entry) get
 * debounced click listeners that all forward to the fragment's single onClick, which must tell
 * them apart by view. Those three views are also kept in this binding's own fields, so unbind can
 * remove their listeners after the fragment fields are cleared. Header arrays, colors, dimensions
 * and strings are read once at bind time, and unbind leaves them in place.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class TripFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a non-null value means the bindings are live.
   */
  private TripFragment target;

  /**
   * Kept apart from the fragment fields so unbind can still reach these views to clear their
   * listeners.
   */
  private View userStatusView;
  private View signInView;
  private View talrariaActivitiesView;

  public TripFragment_ViewBinding(final TripFragment target, View source) {
    this.target = target;

    // Reused for each view that also needs a click listener.
    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolBarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTripRadioGroupPanel = Utils.findRequiredViewAsType(source, R.id.tripRadioGroupPanel, "field 'mTripRadioGroupPanel'", FrameLayout.class);
    target.mContent = Utils.findRequiredView(source, R.id.tripContentPanel, "field 'mContent'");
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedTrip, "field 'mSegmentedGroup'", TripRadioGroup.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", TabLayout.class);
    // The description names both the field and the method, and appears in the exception text if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.userStatus, "field 'mUserStatus' and method 'onClick'");
    target.mUserStatus = view;
    userStatusView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // processed, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signIn, "field 'mSignInBtn' and method 'onClick'");
    target.mSignInBtn = view;
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", AppCompatTextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserId'", AppCompatTextView.class);
    target.mProfile = Utils.findRequiredView(source, R.id.profile, "field 'mProfile'");
    target.mHintPointView = Utils.findRequiredViewAsType(source, R.id.hintPoint, "field 'mHintPointView'", CardView.class);
    target.mFollowMsg = Utils.findRequiredViewAsType(source, R.id.followMsg, "field 'mFollowMsg'", TextView.class);
    // A click target only: no fragment field is set for this view, just the listener and the local
    // reference.
    view = Utils.findRequiredView(source, R.id.talrariaActivities, "method 'onClick'");
    talrariaActivitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mHeaders1 = res.getStringArray(R.array.tripHeadersSelector1);
    target.mHeaders2 = res.getStringArray(R.array.tripHeadersSelector2);
    target.mHeaders3 = res.getStringArray(R.array.tripHeadersSelector3);
    target.mHeaders4 = res.getStringArray(R.array.tripHeadersSelector4);
    // Colors are resolved to ARGB ints once here, so they stay fixed until the next bind.
    target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
    target.COLOR_OFFLINE = androidx.core.content.ContextCompat.getColor(context, R.color.offline);
    target.COLOR_BG = androidx.core.content.ContextCompat.getColor(context, R.color.windowBackground);
    // getDimension returns pixels as a float, already scaled for the screen density.
    target._T16 = res.getDimension(R.dimen.t16);
    target._T8 = res.getDimension(R.dimen.t8);
    target._FANS = res.getString(R.string._fans);
    target._FOLLOWING = res.getString(R.string._following);
  }

  @Override
  public final void unbind() {
    TripFragment target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mTripRadioGroupPanel = null;
    target.mContent = null;
    target.mSegmentedGroup = null;
    target.mGroup = null;
    target.mUserStatus = null;
    target.mSignInBtn = null;
    target.mIcon = null;
    target.mName = null;
    target.mUserId = null;
    target.mProfile = null;
    target.mHintPointView = null;
    target.mFollowMsg = null;

    // The fragment fields are already null by this point, so the listeners are removed through the
    // locally kept references.
    userStatusView.setOnClickListener(null);
    userStatusView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    talrariaActivitiesView.setOnClickListener(null);
    talrariaActivitiesView = null;
  }
}
