/*
 * One request callback type serves two flows, and the constructor that ran decides which. Kind 0
 * forwards the result of posting a comment to CommentsActivity, along with the text, member and
 * flag captured when the callback was created. Kind 1 handles an upload-request result for
 * UploadCoverOrAvatar. A successful result with a non-empty upload URL and a file starts an
 * ImageUploadTask, which reports back through an ApiCallbackRouter. Any other result reports
 * onUploadStarted(flag, false).
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.ApiCallbackRouter;
import com.talraria.app.feature.journals.ImageUploadTask;
import com.talraria.app.personal.UploadCoverOrAvatar;
import com.talraria.app.request.Member;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.UploadRequest;

import java.io.File;

public final class CommentsApiCallback implements RequestApi.Callback {

  public final int kind;
  public final Object owner;
  public final Object data;
  public final Object extra;
  public final boolean flag;

  public CommentsApiCallback(CommentsActivity activity, String data, Member extra, boolean flag) {
    this.kind = 0;
    this.owner = activity;
    this.data = data;
    this.extra = extra;
    this.flag = flag;
  }

  public CommentsApiCallback(UploadCoverOrAvatar activity, UploadCoverOrAvatar.UploadCoverOrAvatarCallback data, boolean flag, File extra) {
    this.kind = 1;
    this.owner = activity;
    this.data = data;
    this.flag = flag;
    this.extra = extra;
  }

  @Override
  public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
    switch (kind) {
      case 0:
        CommentsActivity.onPostCommentResult((CommentsActivity) owner, (String) data, (Member) extra, flag, context, reqCode, result);
        break;
      default:
        UploadCoverOrAvatar.UploadCoverOrAvatarCallback callback = (UploadCoverOrAvatar.UploadCoverOrAvatarCallback) data;
        // A result that is not an UploadResult goes to the else branch even when it is OK, and so
        // does an UploadResult that is not OK.
        if (result instanceof UploadRequest.UploadResult && result.isOK()) {
          ApiCallbackRouter router = new ApiCallbackRouter(callback, flag, 1);
          String uploadUrl = ((UploadRequest.UploadResult) result).uploadUrl();
          // An empty URL or a null file ends the flow here without calling the callback, unlike
          // the failure branch below.
          if (!TextUtils.isEmpty(uploadUrl)) {
            File file = (File) extra;
            if (file != null) {
              // The task is posted with a delay of 0, so it is queued to run right away; the
              // router reuses the same callback and flag.
              Util.postDelayedOnNewThread("", new ImageUploadTask(file, context, uploadUrl, flag, router), 0L);
            }
          }
        } else {
          callback.onUploadStarted(flag, false);
        }
        break;
    }
  }
}
