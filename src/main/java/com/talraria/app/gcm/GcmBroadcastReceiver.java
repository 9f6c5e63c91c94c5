package com.talraria.app.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Marked deprecated. It redirects each received intent to FCMIntentService in this package, starts
 * it with a wake lock held, and reports RESULT_OK.
 */
@Deprecated
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String className = FCMIntentService.class.getName();

        String packageName = context.getPackageName();

        // Rewrites only the component, so the same intent with its extras reaches
        // FCMIntentService.
        intent.setComponent(new ComponentName(packageName, className));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
