/*
 * Reacts to the result of a Vision request about shared content. It picks one of four outcomes:
 * hand the first item's search data to the lookup callback, repeat the request, import the whole
 * collection with visible progress, or report a failure. The activity supplies the views for
 * progress, and the PoiSearchDetailCallback receives single-place results and failures.
 */
package com.talraria.app;

import android.view.View;
import android.widget.TextView;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.RequestBuilder;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionCallback;
import com.talraria.core.vision.VisionEditor;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.MessageFormat;
import java.util.List;

class ShareIntentVisionCallback implements VisionCallback {
  final ShareIntentActivity activity;
  final Poi3G.PoiSearchDetailCallback callback;

  public ShareIntentVisionCallback(ShareIntentActivity shareIntentActivity, Poi3G.PoiSearchDetailCallback poiSearchDetailCallback) {
    activity = shareIntentActivity;
    callback = poiSearchDetailCallback;
  }

  @Override
  public void onVisionGotData(List datas, RequestBuilder requestBuilder) {
    // A null builder leaves editor null, which later selects the single-item branch.
    VisionEditor editor = requestBuilder == null ? null : requestBuilder.editor();

    // && binds tighter than ||, so this is (editor present and isFromStart) or a non-empty data
    // list. With a null editor, only the second part can be true, so datas.get(0) below has an
    // item.
    if (editor != null && editor.isFromStart() || (datas != null && !datas.isEmpty())) {
      if (editor == null) {
        // Only the first item is used, cast to Data.
        Data data = (Data) datas.get(0);
        com.google.gson.JsonObject searchJson = data.searchData();
        callback.onSearchDetailDone(data, 0, null, searchJson);
      } else if (editor.isNaver()) {
        // The same builder is sent again, and this object receives that request's result.
        Vision.instance().get(activity, requestBuilder, this);
      } else {
        // Switches from page1 to page3 and fills its texts, putting the editor title into the
        // "adding" string.
        activity.findViewById(R.id.page1).animate().alphaBy(1).alpha(0).setDuration(300).start();
        View page3 = activity.findViewById(R.id.page3);
        page3.animate().alphaBy(0).alpha(1).setDuration(300).start();
        ((TextView) page3.findViewById(R.id.page3Loading))
                .setText(MessageFormat.format("{0}...", activity.getString(R.string._loading)));
        ((TextView) page3.findViewById(R.id.page3Text))
                .setText(String.format(activity.getString(R.string.adding_1_s_to_talraria), editor.title()));
        LinearProgressIndicator progressBar = page3.findViewById(R.id.page3ProgressBar);
        TextView progressText = page3.findViewById(R.id.page3Progress);
        // Collection paging reports progress to VisionPaginationCallback, which shares the same
        // bar and label.
        new ShareGoogleCollections(datas, editor).loadNextPage(activity
                , new VisionPaginationCallback(this, progressText, progressBar, editor));
      }
    } else {
      // No data and no starting editor count as a failed retry.
      callback.onSearchDetailRetryFail(null, null, 0);
    }
  }
}
