/*
 * Receives Custom Tabs service connect and disconnect events through ServiceConnectionCallback,
 * keeps the connected client, and relays each event to an optional ConnectionCallback after its
 * own state is updated.
 */
package com.talraria.app.customtabs;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityHelper implements ServiceConnectionCallback {

    private ConnectionCallback mConnectionCallback;

    private CustomTabsClient mClient;

    private CustomTabsSession mCustomTabsSession;

    private CustomTabsServiceConnection mConnection;

    public interface CustomTabFallback {
    }

    public interface ConnectionCallback {
        void onDisconnected();

        void onConnected();
    }

    @Override
    public final void onDisconnected() {
        // Clearing client and session first means a listener notified below already sees the
        // disconnected state.
        mClient = null;
        mCustomTabsSession = null;

        if (mConnectionCallback != null) {
            mConnectionCallback.onDisconnected();
        }
    }

    @Override
    public final void onConnected(CustomTabsClient c) {
        mClient = c;

        CustomTabsClient client = c;
        // warmup asks the browser to prepare itself before a tab is opened; 0L passes no flags.
        client.warmup(0L);

        if (mConnectionCallback != null) {
            mConnectionCallback.onConnected();
        }
    }
}
