/*
 * A Runnable that runs one of three jobs, chosen by mode. Mode 0 scrolls the chat fragment toward
 * the latest item or a hint. Mode 1 records fail logs on a JSFunction. Any other mode sets Google
 * Play services as the app's notification delegate, or clears it, and then completes a
 * TaskCompletionSource. run casts target and payload per mode, so each constructor call must pair
 * the mode with matching types.
 */
package com.talraria.app.feature.trip.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;

import com.talraria.core.direction.navi.eval.JSFunction;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotificationInitTask implements Runnable
{
    public final Object target;
    public final boolean flag;
    public final Object payload;
    public final int mode;

    @Override
    public void run() {
        switch(mode) {
            case 0:
                // Mode 0 reads target as the fragment and payload as its adapter.
                ChatGptTripFragment.scrollToLatestOrHint(((ChatGptTripFragment) target), flag, ((ChatGptTripAdapter) payload));
                break;
            case 1:
                ((JSFunction) target).recordFailLogs((String) payload, flag);
                break;
            default:
                Context context = ((Context) target);
                TaskCompletionSource taskCompletionSource = ((TaskCompletionSource) payload);
                // The finally block completes the task with null on every path, including a failed
                // uid check or a thrown exception, so anything waiting on it always finishes.
                try {
                    // The preference and the delegate change only when the caller's uid equals
                    // this app's own uid.
                    if ((Binder.getCallingUid() == context.getApplicationInfo().uid))
                    {
                        SharedPreferences.Editor editor = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                        // The initialized flag is written to the Firebase Messaging preference
                        // file before the delegate is changed.
                        editor.putBoolean("proxy_notification_initialized", true);
                        editor.apply();
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        // When flag is true, the delegate is set to the Google Play services
                        // package unconditionally.
                        if (flag) {
                            notificationManager.setNotificationDelegate("com.google.android.gms");
                        } else {
                            // Without flag, the delegate is cleared only when it is the Google Play
                            // services package.
                            if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate()))
                                notificationManager.setNotificationDelegate(null);
                        }
                    } else {
                        context.getPackageName();
                    }
                } finally {
                    taskCompletionSource.trySetResult(null);
                }
                break;
        }
    }

    /**
     * Fixes mode at 1, so run treats target as a JSFunction and payload as the log string.
     */
    public NotificationInitTask(JSFunction f, String payload, boolean flag)
    {
        this.target = f;
        this.flag = flag;
        this.payload = payload;
        mode = 1;
    }

    /**
     * General form. Mode 0 expects a fragment and an adapter; any mode other than 0 or 1 expects a
     * Context and a TaskCompletionSource.
     */
    public NotificationInitTask(int mode, Object f, Object payload, boolean flag)
    {
        this.mode = mode;
        target = f;
        this.flag = flag;
        this.payload = payload;
    }
}
