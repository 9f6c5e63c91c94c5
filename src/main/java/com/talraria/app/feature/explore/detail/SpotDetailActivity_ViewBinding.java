/*
 * Binds the spot detail screen's views, click handlers and two colours from its layout, and undoes
 * them on unbind. Every required lookup fails at bind time if its view is missing. Four clickable
 * views all send clicks to target.onClick(v), which must tell them apart by the view's id. Each
 * clickable view is also kept in a field here so unbind can remove its listener.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SpotDetailActivity_ViewBinding implements Unbinder {
  public SpotDetailActivity target;

  /**
   * These four fields exist only so unbind() can reach the clickable views and remove their
   * listeners.
   */
  public View actionExpandView;

  public View mapAddressView;

  public View phoneNumberGroupView;

  public View webSiteGroupView;

  public SpotDetailActivity_ViewBinding(SpotDetailActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view and stored in its matching field before being
    // overwritten.
    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cardView = Utils.findRequiredView(source, R.id.card_view, "field 'cardView'");
    // actionExpand is both a target field and a click source, so it is assigned to the target and
    // kept locally.
    view = Utils.findRequiredView(source, R.id.actionExpand, "field 'actionExpand' and method 'onClick'");
    target.actionExpand = view;
    actionExpandView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mGallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'mGallery'", ViewPager.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.poiPhoneNumber, "field 'mPhoneNum'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.poiAddress, "field 'mAddress'", TextView.class);
    target.mWebSite = Utils.findRequiredViewAsType(source, R.id.poiWebSite, "field 'mWebSite'", TextView.class);
    target.mOpeningHours = Utils.findRequiredViewAsType(source, R.id.poiOpeningHours, "field 'mOpeningHours'", TextView.class);
    // The map address view has no target field; only its click is bound, and mapAddressView is its
    // single reference.
    view = Utils.findRequiredView(source, R.id.mapViewAddressStuff, "method 'onClick'");
    mapAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.poiPhoneNumberGroup, "method 'onClick'");
    phoneNumberGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.poiWebSiteGroup, "method 'onClick'");
    webSiteGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Colours are resolved once, from the source view's Context, at bind time, and do not follow
    // later configuration changes until the next bind.
    Context context = source.getContext();
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    target.COLOR_OFFLINE = ContextCompat.getColor(context, R.color.offline);
  }

  @Override
  public void unbind() {
    SpotDetailActivity target = this.target;
    // A second unbind() throws, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.cardView = null;
    target.actionExpand = null;
    target.scrollView = null;
    target.mGallery = null;
    target.mPhoneNum = null;
    target.mAddress = null;
    target.mWebSite = null;
    target.mOpeningHours = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners that call target.onClick.
    actionExpandView.setOnClickListener(null);
    actionExpandView = null;
    mapAddressView.setOnClickListener(null);
    mapAddressView = null;
    phoneNumberGroupView.setOnClickListener(null);
    phoneNumberGroupView = null;
    webSiteGroupView.setOnClickListener(null);
    webSiteGroupView = null;
  }
}
