/*
 * OnCompleteListener whose mode selects one of two Play services tasks. In mode 0, a successful
 * task that yields a non-empty string queries the ad id. It passes that string and the member into
 * a mode-0 InstallValueCallback, which sends the installation update. Any other mode hands the
 * Intent payload to Firebase's EnhancedIntentService.handleIntent.
 */
package com.talraria.app;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.request.InstallationRequest;
import com.talraria.app.request.Member;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskCompleteHandler implements OnCompleteListener
{
    private final ContextWrapper context;
    private final Parcelable payload;
    private final int type;

    public TaskCompleteHandler(ContextWrapper ctx, Parcelable data, int mode)
    {
        type = mode;
        context = ctx;
        payload = data;
    }

    public final void onComplete(Task task)
    {
        switch (type)
        {
            case 0:
                Member member = (Member) payload;
                LogInActivity act = (LogInActivity) context;
                act.getClass();

                // A failed task is ignored without feedback. A RuntimeException while reading or
                // casting the result is printed, then Google Play services is asked to make itself
                // available on this activity.
                if (task.isSuccessful()) {
                    try {
                        String s = (String) task.getResult();
                        if (!TextUtils.isEmpty(s)) {
                            InstallationRequest.queryAdId(act, new InstallValueCallback(0, s, member));
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(act);
                    }
                }
                break;

            default:
                ((com.google.firebase.messaging.EnhancedIntentService)context).handleIntent((Intent)payload);
            };

    }
}
