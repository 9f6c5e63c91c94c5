/*
 * Binds the views of one comment row to a CommentsTag holder and wires the clickable views to the
 * holder's onClick. The constructor looks up each required view by id and stores the typed ones in
 * the holder's fields. It keeps its own references to the five clickable views so that unbind can
 * detach their listeners, and it loads the view-more-replies format string. unbind may run only
 * once: it clears the holder's view fields and every listener, and a second call throws.
 */
package com.talraria.app.feature.comments;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CommentsTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private CommentsTag target;

  /**
   * These references exist so unbind can remove listeners; the reply and icon-parent views have no
   * matching field on the holder.
   */
  private View titleView;
  private View expandView;
  private View commentsMoreView;
  private View replyView;
  private View iconParentView;

  public CommentsTag_ViewBinding(CommentsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view has a different type,
    // and the string names the field in that error message.
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    // Looked up untyped first because the same view is both stored in a field and given a
    // listener; castView then checks its type.
    View view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    this.titleView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, and onClick receives the
    // clicked view, which is how the five views are told apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.expand, "field 'mExpand' and method 'onClick'");
    // mExpand is stored as a plain View, so no cast is needed.
    target.mExpand = view;
    this.expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mExpandText = Utils.findRequiredViewAsType(source, R.id.expandText, "field 'mExpandText'", TextView.class);
    target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.expandIcon, "field 'mExpandIcon'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.commentsMore, "field 'mCommentsMore' and method 'onClick'");
    target.mCommentsMore = view;
    this.commentsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mDeleteProgress = Utils.findRequiredViewAsType(source, R.id.deleteProgress, "field 'mDeleteProgress'", RouteLoadingView.class);
    target.mCommentMoreIcon = Utils.findRequiredView(source, R.id.commentMoreIcon, "field 'mCommentMoreIcon'");
    // The reply view only gets a listener and is not stored on the holder.
    view = Utils.findRequiredView(source, R.id.reply, "method 'onClick'");
    this.replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconParent, "method 'onClick'");
    this.iconParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });

    Resources res = source.getContext().getResources();
    // Read once here from the source view's resources and kept on the holder.
    target.FORMAT_VIEW_MORE_REPLY = res.getString(R.string.view_n_more_reply);
  }

  @Override
  public void unbind() {
    CommentsTag target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the other steps, so the binding counts as unbound even if a later step
    // throws.
    this.target = null;

    target.mMsg = null;
    target.mTime = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mExpand = null;
    target.mExpandText = null;
    target.mExpandIcon = null;
    target.mCommentsMore = null;
    target.mDeleteProgress = null;
    // FORMAT_VIEW_MORE_REPLY is left set on the holder.
    target.mCommentMoreIcon = null;

    // The anonymous listeners capture target, so detaching them drops that reference from the
    // views.
    titleView.setOnClickListener(null);
    titleView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    commentsMoreView.setOnClickListener(null);
    commentsMoreView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    iconParentView.setOnClickListener(null);
    iconParentView = null;
  }
}
