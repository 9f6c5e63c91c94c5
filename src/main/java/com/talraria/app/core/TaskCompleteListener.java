package com.talraria.app.core;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ScheduledFuture;

public final class TaskCompleteListener implements OnCompleteListener {

    // Selects which target type and action this listener handles.
    public final int kind;
    /**
     * The type of target must match kind: 0 is GoogleLogInActivity, 1 is Intent, 2 is TaskCompletionSource, and any
     * other value is ScheduledFuture. A mismatch throws ClassCastException.
     */
    public final Object target;

    public TaskCompleteListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The task's result and success are never read; every kind reacts to completion alone.
     */
    @Override
    public final void onComplete(Task task) {

        Object target = this.target;

        switch (kind) {

            case 0:

                GoogleLogInActivity activity = (GoogleLogInActivity) target;

                activity.onLoginFinished();
                activity.recordEntryPoint(FBLogInActivity.LoginEntryPoint.None);

                    break;
            case 1:

                // Releases the wake lock held for the wakeful intent.
                WakefulBroadcastReceiver.completeWakefulIntent((Intent) target);

                break;

            case 2:

                ((TaskCompletionSource) target).trySetResult(null);

                break;

            // cancel(false) lets a running task finish and only stops one that has not started.
            default:

                ((ScheduledFuture) target).cancel(false);
        }

    }
}
