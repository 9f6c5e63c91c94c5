/*
 * Butter Knife-style binder that fills CommentsReplyTag's view fields from a row layout and routes
 * five clickable views to its onClick through debouncing listeners. The constructor looks up every
 * id as required, so a layout that lacks any one of them fails at bind time, not later. unbind
 * nulls the holder's fields and detaches every listener. Each binding may be unbound only once.
 */
package com.talraria.app.feature.comments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CommentsReplyTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Non-null until unbind runs; a null value marks the binding as already cleared.
   */
  private CommentsReplyTag target;

  /**
   * The click sources are kept here only so unbind can detach their listeners.
   */
  private View titleView;
  private View expandView;
  private View subCommentsMoreView;
  private View subReplyView;
  private View iconParentView;

  public CommentsReplyTag_ViewBinding(final CommentsReplyTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);

    // The title is both a field and a click source, so it is found once and then cast to TextView.
    View titleView = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(titleView, R.id.title, "field 'mTitle'", TextView.class);
    this.titleView = titleView;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick.
    titleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // mExpand is a plain View, so no cast is needed.
    View expandView = Utils.findRequiredView(source, R.id.subExpand, "field 'mExpand' and method 'onClick'");
    target.mExpand = expandView;
    this.expandView = expandView;
    expandView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mExpandText = Utils.findRequiredViewAsType(source, R.id.expandText, "field 'mExpandText'", TextView.class);
    target.mViewMoreCommentsProgress = Utils.findRequiredViewAsType(source, R.id.viewMoreCommentsProgress, "field 'mViewMoreCommentsProgress'", RouteLoadingView.class);

    View subCommentsMoreView = Utils.findRequiredView(source, R.id.subCommentsMore, "field 'mSubCommentsMore' and method 'onClick'");
    target.mSubCommentsMore = subCommentsMoreView;
    this.subCommentsMoreView = subCommentsMoreView;
    subCommentsMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mDeleteProgress = Utils.findRequiredViewAsType(source, R.id.deleteProgress, "field 'mDeleteProgress'", RouteLoadingView.class);
    target.mCommentMoreIcon = Utils.findRequiredView(source, R.id.commentMoreIcon, "field 'mCommentMoreIcon'");

    // subReply and iconParent have no matching field; they are bound only for clicks.
    View subReplyView = Utils.findRequiredView(source, R.id.subReply, "method 'onClick'");
    this.subReplyView = subReplyView;
    subReplyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    View iconParentView = Utils.findRequiredView(source, R.id.iconParent, "method 'onClick'");
    this.iconParentView = iconParentView;
    iconParentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CommentsReplyTag target = this.target;
    // A second unbind call throws instead of silently acting on an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsg = null;
    target.mTime = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mExpand = null;
    target.mExpandText = null;
    target.mViewMoreCommentsProgress = null;
    target.mSubCommentsMore = null;
    target.mDeleteProgress = null;
    target.mCommentMoreIcon = null;

    // Detaching each listener drops the anonymous classes' references to the holder. Nulling the
    // field after each one lets the views be collected.
    titleView.setOnClickListener(null);
    titleView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    subCommentsMoreView.setOnClickListener(null);
    subCommentsMoreView = null;
    subReplyView.setOnClickListener(null);
    subReplyView = null;
    iconParentView.setOnClickListener(null);
    iconParentView = null;
  }
}
