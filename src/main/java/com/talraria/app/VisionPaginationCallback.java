package com.talraria.app;

import android.content.Context;
import android.widget.TextView;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.vision.VisionEditor;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Receives the stored places of a shared collection and creates a folder named after the editor
 * title.
 */
class VisionPaginationCallback implements PoiBank.PoiBankQueryCallback {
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
  public void onGetPoi(Context ctx, String traceId, final Result rawResult, PoiBank.BaseRequest r) {
    // Progress jumps to 90% once places are stored; PushCollectionsCallback reports the rest.
    if (rawResult.isOK() && (rawResult instanceof PutGPoiV2Request.PutPoiV2Result)) {
      ShareIntentActivity.updateProgress(outerTask.activity, progressText, progressBar, 90);

      ShareGoogleCollections.createFolder(ctx,
              editor.title(), ((PutGPoiV2Request.PutPoiV2Result) rawResult).data(), new PushCollectionsCallback(this, progressText, progressBar));
    } else {
      // A failed or unexpected result type falls back to the loading page, which finishes the
      // activity.
      outerTask.activity.showLoadingPage();
    }
  }

  @Override
  public void onGetError(Context ctx, String err) {
    outerTask.activity.showLoadingPage();
  }
}
