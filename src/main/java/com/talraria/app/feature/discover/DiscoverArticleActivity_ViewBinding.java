/*
 * Binds the views and click handlers of a DiscoverArticleActivity from a root view, then releases
 * them on unbind. The constructor looks up each required view by id, stores it on the target's
 * fields, and routes clicks from six views to the single target.onClick. It also reads one
 * dimension into target._RADIUS. unbind reverses this: it clears the target's view fields and
 * detaches every listener, and it may run only once.
 */
package com.talraria.app.feature.discover;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverArticleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; once it is null, the bindings count as cleared.
   */
  private DiscoverArticleActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, including views that have
   * no field on the target.
   */
  private View iconView;

  private View popularStatusView;

  private View discoverItemLikeView;

  private View smtCommentsView;

  private View smtCopyTripView;

  private View smtShareTripView;

  public DiscoverArticleActivity_ViewBinding(final DiscoverArticleActivity target, View source) {
    this.target = target;

    // Reused for every view that needs a click listener, so it always holds the most recent
    // lookup.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // One lookup serves two uses: the same view fills mIcon and receives the listener.
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    iconView = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the clicks
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtStatusBtn, "field 'mPopularStatus' and method 'onClick'");
    target.mPopularStatus = Utils.castView(view, R.id.smtStatusBtn, "field 'mPopularStatus'", SocialEventsBtn.class);
    popularStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'mCommentCount'", TextView.class);
    target.mCopyTripCount = Utils.findRequiredViewAsType(source, R.id.copyTripCount, "field 'mCopyTripCount'", TextView.class);
    // This view has only a click handler and no target field, so it is reachable only through
    // discoverItemLikeView.
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtComments, "method 'onClick'");
    smtCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtCopyTrip, "method 'onClick'");
    smtCopyTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtShareTrip, "method 'onClick'");
    smtShareTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize converts the dimension to a whole number of pixels for the current
    // display.
    target._RADIUS = res.getDimensionPixelSize(R.dimen.t20);
  }

  @Override
  public void unbind() {
    DiscoverArticleActivity target = this.target;
    // A second unbind call fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
    target.mIcon = null;
    target.mPopularStatus = null;
    target.mCommentCount = null;
    target.mCopyTripCount = null;

    // The anonymous listeners capture the target, so removing them drops those references from the
    // views.
    iconView.setOnClickListener(null);
    iconView = null;
    popularStatusView.setOnClickListener(null);
    popularStatusView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    smtCommentsView.setOnClickListener(null);
    smtCommentsView = null;
    smtCopyTripView.setOnClickListener(null);
    smtCopyTripView = null;
    smtShareTripView.setOnClickListener(null);
    smtShareTripView = null;
  }
}
