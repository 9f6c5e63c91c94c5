package com.talraria.app.feature.trip.container.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talraria.core.Result;

/**
 * A service that, while it runs, listens by local broadcast for its request action and hands each
 * request intent to request().
 */
abstract class ImageRequestService extends Service {

    private final String mRequestAction;

    private final BroadcastReceiver mRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            request(intent);
        }
    };

    ImageRequestService(String requestAction) {
        mRequestAction = requestAction;
    }

    abstract void request(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRequestReceiver, new IntentFilter(mRequestAction));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestReceiver);
        super.onDestroy();
    }

    /** Sends the result (if parsed) back to the screens under the given action and extra. */
    static void sendResult(Context context, String action, String extra, Result result) {
        Intent intent = new Intent(action);
        if (result instanceof Parcelable) intent.putExtra(extra, (Parcelable) result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
