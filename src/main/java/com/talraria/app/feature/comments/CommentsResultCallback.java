/*
 * A request callback bound to one CommentsActivity that routes by kind. Results for kind 0 go to
 * the specific-reply handler, and results for any other kind go to the general request handler.
 */
package com.talraria.app.feature.comments;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class CommentsResultCallback implements RequestApi.Callback {

  public final int kind;
  public final CommentsActivity activity;

  public CommentsResultCallback(CommentsActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
    switch (kind) {
      case 0:
        CommentsActivity.onSpecificReplyResult(activity, context, reqCode, result);
        break;
      // Any value other than 0, not only 1, reaches onRequestResult.
      default:
        CommentsActivity.onRequestResult(activity, context, reqCode, result);
        break;
    }
  }
}
