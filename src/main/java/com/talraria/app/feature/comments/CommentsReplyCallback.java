/*
 * Routes a request result to one of two CommentsActivity handlers, chosen by kind. It passes along
 * the comment and the element captured when the request was made, so the handler knows which row
 * the result belongs to.
 */
package com.talraria.app.feature.comments;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class CommentsReplyCallback implements RequestApi.Callback {

  public final int kind;
  public final CommentsActivity activity;
  public final CommentsResult.Comments comments;
  public final CommentsElement element;

  public CommentsReplyCallback(int kind, CommentsActivity activity, CommentsElement element, CommentsResult.Comments comments) {
    this.kind = kind;
    this.activity = activity;
    this.comments = comments;
    this.element = element;
  }

  @Override
  public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
    switch (kind) {
      case 0:
        // Kind 0 requires element to be a CommentsReplyTag, and any other element type throws
        // ClassCastException here.
        CommentsActivity.onViewMoreRepliesResult(activity, comments, (CommentsReplyTag) element, context, reqCode, result);
        break;
      // Every non-zero kind is treated as the result of deleting a comment.
      default:
        CommentsActivity.onDeleteCommentResult(activity, comments, element, context, reqCode, result);
        break;
    }
  }
}
