/*
 * Specializes CommentsActivity for the comments on one trip. Each ask override builds a
 * CommentTripRequest keyed by the trip id, picks an endpoint and a result class, starts a
 * RequestApi load with a trip-specific request code, and returns true. The trip id comes from the
 * launching intent and is read before the base onCreate runs. When the screen was opened from a
 * push notification, pressing home also opens the trip plan editor.
 */
package com.talraria.app.feature.comments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.core.Result;

public class TripCommentsActivity extends CommentsActivity {

  public static final String _TRIP_ID = "_TRIP_ID";

  private String mTripId;

  @Override
  public boolean askDeleteComments(String comment, String commentsId, RequestApi.Callback<Result> callback) {
    // Delete responses are parsed as TripCommentsPostResult, the same type used for posting.
    CommentTripRequest request = new CommentTripRequest(mTripId).setCommentId(commentsId);
    new RequestApi<>(
            this,
            CommentTripRequest.API_DELETE_COMMENT,
            request,
            TripCommentsPostResult.class,
            callback)
            .loadForReqCode(ReqCode.DELETE_TRIP_COMMENTS);
    return true;
  }

  @Override
  public boolean askGetComments(String uriPattern, RequestApi.Callback<Result> callback) {
    // Pages of 20 top-level comments, starting at the mSkip offset held by the base class.
    CommentTripRequest request = new CommentTripRequest(mTripId).setSkip(mSkip).setLimit(20);
    new RequestApi<>(this, CommentTripRequest.API_GET_COMMENTS, request, TripCommentsResult.class, callback).loadForReqCode(ReqCode.GET_TRIP_COMMENTS);
    return true;
  }

  @Override
  public boolean askGetSpecificCommentReply(String uriPattern, String commentId, String replyId, RequestApi.Callback<Result> callback) {
    CommentTripRequest request = new CommentTripRequest(mTripId).setCommentId(commentId).setReplyId(replyId);
    // Uses the same comment-detail endpoint as loading more replies but a different request code,
    // so the two results can be told apart by reqCode.
    new RequestApi<>(this, CommentTripRequest.API_GET_COMMENT_DETAIL, request, TripCommentsReplyResult.class, callback).loadForReqCode(ReqCode.GET_SPECIFIC_TRIP_REPLY_COMMENTS);
    return true;
  }

  @Override
  public boolean askMoreCommentReply(String uriPattern, String commentsId, int skip, RequestApi.Callback<Result> callback) {
    // Replies load six at a time, starting from the given skip offset.
    CommentTripRequest request = new CommentTripRequest(mTripId).setCommentId(commentsId).setSkip(skip).setLimit(6);
    new RequestApi<>(
            this,
            CommentTripRequest.API_GET_COMMENT_DETAIL,
            request,
            TripCommentsReplyResult.class,
            callback)
            .loadForReqCode(ReqCode.GET_TRIP_REPLY_COMMENTS);
    return true;
  }

  @Override
  public boolean askPostComments(String uriPattern, String context, int contentId, boolean isCommentReply, RequestApi.Callback<Result> callback) {
    // The String parameter named context is the comment text, not an Android Context.
    CommentTripRequest request = new CommentTripRequest(mTripId).setContent(context);

    // A contentId of -1 or less means a new top-level comment; 0 or more is the id of the comment
    // being replied to. For example, 42 posts to the reply endpoint with comment id "42".
    final boolean isReply = contentId > -1;
    final String url = isReply ? CommentTripRequest.API_LEAVE_REPLY : CommentTripRequest.API_POST_COMMENT;

    if (isReply) {
      request = request.setCommentId(String.valueOf(contentId));
    }

    // New comments and replies share the request code POST_TRIP_COMMENTS and differ only by URL.
    new RequestApi<>(
            this,
            url,
            request,
            TripCommentsPostResult.class,
            callback)
            .loadForReqCode(ReqCode.POST_TRIP_COMMENTS);
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so that mTripId is already set when the base class's setup runs.
    mTripId = getIntent().getStringExtra(_TRIP_ID);

    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The comments screen finishes first, and the trip plan screen is then started from it.
      supportFinishAfterTransition();
      if (mIsFromPushNotification && !TextUtils.isEmpty(mTripId)) {
        // go trip plan
        TripRequestMgr mgr = TripRequestMgr.getInstance();
        mgr.setCurrentTripRequest(new TripRequest().setObjectId(mTripId).setCoverNumber("-1"));
        // The trip plan editor is opened editable, not read-only.
        mgr.setReadOnly(false);
        startActivity(new Intent(this, TripPlansEditActivity.class));
      }
      return true;
    }
    // Other menu items fall through to CommentsActivity.
    return super.onOptionsItemSelected(item);
  }
}
