package com.talraria.app;

import android.widget.TextView;

import com.talraria.app.feature.share.ShareGoogleCollections;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.Vision;
import com.talraria.core.vision.VisionEditor;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks collection paging and advances the shared progress bar: paging fills it up to 65, and
 * posting the POIs moves it to 85.
 */
public final class VisionPaginationCallback implements ShareGoogleCollections.OnVisionPaginationListener {
    private final ShareIntentActivity.VisionSearchBehaviourCallback outerTask;
    private final VisionEditor editor;
    private final LinearProgressIndicator progressBar;
    private final TextView progressText;

    public VisionPaginationCallback(ShareIntentActivity.VisionSearchBehaviourCallback outer, TextView progress, LinearProgressIndicator progressBar, VisionEditor editor) {
        this.outerTask = outer;
        this.progressText = progress;
        this.progressBar = progressBar;
        this.editor = editor;
    }

    public final void onProgress(int percent, List results) {
        ShareIntentActivity.VisionSearchBehaviourCallback outer = this.outerTask;
        ShareIntentActivity activity = outer.outer;
        // Paging is capped at 65% of the bar to leave room for the later steps. For example, 100
        // is shown as 65.
        int progress = Math.min(65, percent);
        TextView progressText = this.progressText;
        LinearProgressIndicator progressBar = this.progressBar;
        ShareIntentActivity.updateProgress(activity, progressText, progressBar, progress);

        // 100 means paging is complete; results must then hold Data items.
        if (percent == 100) {
            ArrayList poisList = new ArrayList();
            for (Data data : (List<Data>) results) {
                poisList.add(data.searchData());
            }
            ShareIntentActivity.PostPoisCallback callback = new ShareIntentActivity.PostPoisCallback(outer, progressText, progressBar, this.editor);
            boolean started = Vision.instance().post3GPois(outer.outer, poisList, callback);
            // If post3GPois does not start, the same callback gets an error with null lists.
            if (started) {
                int currentProgress = 85;
                ShareIntentActivity.updateProgress(outer.outer, progressText, progressBar, currentProgress);
            } else {
                callback.onGetError((List) null, (List) null);
            }
        } else if (percent == -1) {
            outer.outer.showLoadingPage();
        }
    }
}
