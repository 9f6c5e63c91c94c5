package com.talraria.app.customtabs;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

import r.j_2;
import r.k_2;

public class ServiceConnection extends k_2 {

    /**
     * Held weakly, so this connection does not keep the callback's owner alive; once it is
     * collected, events are dropped without effect.
     */
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    @Override
    public final void a(ComponentName name, j_2 client) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onConnected(client);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onDisconnected();
    }
}
