/*
 * Carries a shared collection through its last import steps. It waits until paging reports 100,
 * posts every item's search data through Vision, and on a successful V2 put result creates the
 * folder with a PushCollectionsCallback that keeps the same bar and label. A percent of -1, a post
 * that fails to start, a non-OK or different result type, or any error ends in the activity's
 * showLoadingPage.
 */
package com.talraria.app;

import android.content.Context;
import android.widget.TextView;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionEditor;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks collection paging and advances the shared progress bar: paging fills it up to 65, and
 * posting the POIs moves it to 85.
 * Then receives the stored places of a shared collection and creates a folder named after the editor
 * title.
 */
class VisionPaginationCallback implements PoiBank.PoiBankQueryCallback, ShareGoogleCollections.OnVisionPaginationListener {
  /**
   * Gives access to the activity that owns the progress views and showLoadingPage.
   */
  final ShareIntentVisionCallback outerTask;
  final TextView progressText;
  final LinearProgressIndicator progressBar;
  final VisionEditor editor;

  public VisionPaginationCallback(ShareIntentVisionCallback shareIntentVisionCallback, TextView progressText, LinearProgressIndicator progressBar, VisionEditor editorArg) {
    outerTask = shareIntentVisionCallback;
    this.progressText = progressText;
    this.progressBar = progressBar;
    editor = editorArg;
  }

  @Override
  public final void onProgress(int percent, List results) {
    ShareIntentActivity activity = outerTask.activity;
    // During paging the bar follows the reported percent up to 65: a report of 40 shows 40%, and a
    // report of 100 shows 65% until the post starts.
    int progress = Math.min(65, percent);
    ShareIntentActivity.updateProgress(activity, progressText, progressBar, progress);

    // Only 100 starts the post; values between -1 and 100 only move the bar.
    if (percent == 100) {
      ArrayList poisList = new ArrayList();
      // Each result is cast to Data, and its search JSON becomes one entry of the posted list.
      for (Data data : (List<Data>) results) {
        poisList.add(data.searchData());
      }
      boolean started = Vision.instance().post3GPois(activity, poisList, this);
      // If post3GPois does not start, the same callback gets an error.
      if (started) {
        int currentProgress = 85;
        ShareIntentActivity.updateProgress(activity, progressText, progressBar, currentProgress);
      } else {
        onGetError(activity, null);
      }
    } else if (percent == -1) {
      activity.showLoadingPage();
    }
  }

  @Override
  public void onGetPoi(Context ctx, String traceId, final Result rawResult, PoiBank.BaseRequest r) {
    // The bar moves to 90 only when the result is OK and is a PutPoiV2Result. Any other result
    // goes to the fallback, including a PutPoiResult from the single-place flow.
    if (rawResult.isOK() && (rawResult instanceof PutGPoiV2Request.PutPoiV2Result)) {
      ShareIntentActivity.updateProgress(outerTask.activity, progressText, progressBar, 90);

      // The PushCollectionsCallback gets the same label and bar so the progress can continue past
      // 90.
      ShareGoogleCollections.createFolder(ctx,
              editor.title(), ((PutGPoiV2Request.PutPoiV2Result) rawResult).data(), new PushCollectionsCallback(this, progressText, progressBar));
    } else {
      outerTask.activity.showLoadingPage();
    }
  }

  /**
   * Errors reported by the post take the same fallback as a failed start.
   */
  @Override
  public void onGetError(Context ctx, String err) {
    outerTask.activity.showLoadingPage();
  }
}
