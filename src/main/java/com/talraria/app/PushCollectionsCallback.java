/*
 * Handles the push-collections reply in a share flow. On an OK result it fills the progress bar to
 * 100, then starts LogInActivity in a fresh task with the returned folder id. Otherwise the share
 * activity shows its loading page. The ShareIntentActivity is reached through the outer
 * VisionPaginationCallback's own outerTask.
 */
package com.talraria.app;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.PushCollectionsRequest;
import com.talraria.core.Result;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class PushCollectionsCallback implements RequestApi.Callback
{
    private final LinearProgressIndicator progressBar;
    private final TextView progressText;
    private final VisionPaginationCallback outerTask;

    public PushCollectionsCallback(VisionPaginationCallback act, TextView textView, LinearProgressIndicator progress)
    {
        this.outerTask = act;
        this.progressText = textView;
        this.progressBar = progress;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        VisionPaginationCallback task = this.outerTask;
        task.getClass();
        // A non-OK result and a result of any other type both fall through to the loading page.
        if (
                (result instanceof PushCollectionsRequest.PushCollectionsResult)
                        && result.isOK()
        )
        {
            // The bar reaches 100 before the new activity starts, so its last visible state is
            // complete.
            ShareIntentActivity.updateProgress(
                    task.outerTask.activity,
                    progressText,
                    progressBar,
                    100
            );

            // go to collect page
            String folderId = ((PushCollectionsRequest.PushCollectionsResult)result).folderId();
            ShareIntentActivity act = task.outerTask.activity;
            act.getClass();
            // setFlags replaces any flags set by newLogInIntent. CLEAR_TASK, NEW_TASK and CLEAR_TOP
            // start a fresh task with no back stack.
            Intent i = LogInActivity.newLogInIntent(act, null)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.putExtra("_SHARE_INTENT_BY_COLLECTIONS", folderId)
                    .putExtra("AFR", 98);

            act.startActivity(i);
            // The share activity finishes only after the new task is started, and
            // supportFinishAfterTransition lets any exit transition play first.
            task.outerTask.activity.supportFinishAfterTransition();
        }
        else
        {
            ShareIntentActivity act = task.outerTask.activity;
            act.showLoadingPage();
        }
    }
}
