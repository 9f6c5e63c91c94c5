/*
 * Adapts CustomTabsServiceConnection events to a ServiceConnectionCallback, forwarding connect
 * together with the client and disconnect without arguments.
 */
package com.talraria.app.customtabs;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * Held weakly so this connection does not keep the callback alive; get() yields null when it
     * is unset or collected, and events are then dropped.
     */
    private WeakReference<ServiceConnectionCallback> mConnectionCallback = new WeakReference<>(null);

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onConnected(client);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();

        if (connectionCallback != null) connectionCallback.onDisconnected();
    }
}
