/*
 * Binds the views and click handlers of a DiscoverArticlePoisActivity from a root view, then
 * releases them on unbind. The constructor looks up each required view by id, assigns it to the
 * target's fields, and routes clicks from seven views to target.onClick. It also reads dimension
 * t1 into DIVIDE. unbind clears those fields and listeners and may run only once. card_view is not
 * among the views bound here.
 */
package com.talraria.app.feature.discover;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.SocialEventsBtn;

public class DiscoverArticlePoisActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; once it is null, any later unbind throws.
   */
  private DiscoverArticlePoisActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners, including the four with no
   * target field.
   */
  private View likeStatusBtnView;

  private View copyView;

  private View mapModeView;

  private View smtCommentsView;

  private View discoverItemLikeView;

  private View smtShareTripView;

  private View smtCopyTripView;

  public DiscoverArticlePoisActivity_ViewBinding(final DiscoverArticlePoisActivity target,
      View source) {
    this.target = target;

    // Reused local that holds each view needing a listener in turn.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.smtStatusBtn, "field 'mLikeStatusBtn' and method 'onClick'");
    // castView checks that the view is a SocialEventsBtn before the field is assigned.
    target.mLikeStatusBtn = Utils.castView(view, R.id.smtStatusBtn, "field 'mLikeStatusBtn'", SocialEventsBtn.class);
    likeStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Declared as a plain View on the target, so no cast is needed.
    target.mEditorPanel = Utils.findRequiredView(source, R.id.editorTools, "field 'mEditorPanel'");
    view = Utils.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'onClick'");
    // The same view fills mCopy and receives the listener, whose click onClick handles through the
    // copy case.
    target.mCopy = view;
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapMode, "field 'mMapMode' and method 'onClick'");
    target.mMapMode = view;
    mapModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCopyTripCount = Utils.findRequiredViewAsType(source, R.id.copyTripCount, "field 'mCopyTripCount'", TextView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'mCommentCount'", TextView.class);
    // This view has only a click handler, so unbind reaches it solely through smtCommentsView.
    view = Utils.findRequiredView(source, R.id.smtComments, "method 'onClick'");
    smtCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    discoverItemLikeView = view;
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
    view = Utils.findRequiredView(source, R.id.smtCopyTrip, "method 'onClick'");
    smtCopyTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    Resources res = source.getContext().getResources();
    // DIVIDE is used by onCreate for all four sides of the list divider.
    target.DIVIDE = res.getDimensionPixelSize(R.dimen.t1);
  }

  @Override
  public void unbind() {
    DiscoverArticlePoisActivity target = this.target;
    // Stops a second unbind before it dereferences the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSwipeRefreshLayout = null;
    target.mLikeStatusBtn = null;
    target.mEditorPanel = null;
    target.mCopy = null;
    target.mMapMode = null;
    target.mCopyTripCount = null;
    target.mCommentCount = null;

    // Removing the listeners drops the views' references to the target captured by the anonymous
    // classes.
    likeStatusBtnView.setOnClickListener(null);
    likeStatusBtnView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    mapModeView.setOnClickListener(null);
    mapModeView = null;
    smtCommentsView.setOnClickListener(null);
    smtCommentsView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    smtShareTripView.setOnClickListener(null);
    smtShareTripView = null;
    smtCopyTripView.setOnClickListener(null);
    smtCopyTripView = null;
  }
}
