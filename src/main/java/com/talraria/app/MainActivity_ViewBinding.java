/*
 * Wires MainActivity to its layout: it looks up the view fields, reads two resource colors into
 * the activity, and sends clicks from six menu entries to the activity's single onClick. The
 * constructor must run before the activity touches those fields. unbind then releases everything
 * exactly once. The clickable views are kept in fields only so that unbind can detach their
 * listeners later.
 */
package com.talraria.app;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null value here is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Each of these six fields holds a view that got a listener in the constructor; unbind needs
   * them to remove it.
   */
  private View browserPoiView;

  private View browserDiscoverView;

  private View browserMyTripsView;

  private View browserHotelView;

  private View browserMoreView;

  private View browserAiView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Required lookups fail at bind time when the id is missing from the layout or the view has
    // the wrong type, rather than leaving a null field behind.
    target.mSharedTripInvitedSize = Utils.findRequiredViewAsType(source, R.id.side_menu_invite_icon, "field 'mSharedTripInvitedSize'", TextView.class);
    target.mDisconnected = Utils.findRequiredView(source, R.id.disconnected, "field 'mDisconnected'");
    target.mBottomMenu = Utils.findRequiredView(source, R.id.bottomMenu, "field 'mBottomMenu'");
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'mAddBtn'", FloatingActionButton.class);
    // The optional lookup leaves mOfflineModeHint null when the layout has no such view, so the
    // activity must null-check it.
    target.mOfflineModeHint = Utils.findOptionalViewAsType(source, R.id.hintOfflineMode, "field 'mOfflineModeHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.browserPOI, "method 'onClick'");
    browserPoiView = view;
    // All six listeners call the same target.onClick and pass the clicked view, so the activity
    // tells the entries apart by that view. The debouncing base class drops a click that arrives
    // right after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browserDiscover, "method 'onClick'");
    browserDiscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browserMyTrips, "method 'onClick'");
    browserMyTripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_hotel, "method 'onClick'");
    browserHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_more, "method 'onClick'");
    browserMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_ai, "method 'onClick'");
    browserAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The colors are resolved through the inflated view's context, so the activity gets concrete
    // ARGB ints instead of resource ids.
    Context context = source.getContext();
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    target.COLOR_OFFLINE = ContextCompat.getColor(context, R.color.offline);
  }

  @Override
  public final void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharedTripInvitedSize = null;
    target.mDisconnected = null;
    target.mBottomMenu = null;
    target.mAddBtn = null;
    target.mOfflineModeHint = null;

    // The anonymous listeners capture target, so detaching them stops each view from keeping the
    // activity reachable.
    browserPoiView.setOnClickListener(null);
    browserPoiView = null;
    browserDiscoverView.setOnClickListener(null);
    browserDiscoverView = null;
    browserMyTripsView.setOnClickListener(null);
    browserMyTripsView = null;
    browserHotelView.setOnClickListener(null);
    browserHotelView = null;
    browserMoreView.setOnClickListener(null);
    browserMoreView = null;
    browserAiView.setOnClickListener(null);
    browserAiView = null;
  }
}
