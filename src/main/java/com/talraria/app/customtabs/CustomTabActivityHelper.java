package com.talraria.app.customtabs;

import r.e_2;
import r.j_2;
import r.k_2;
import r.l_2;

/**
 * Receives connection events and forwards them to an optional ConnectionCallback, which may be
 * null.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {

    private ConnectionCallback mConnectionCallback;

    private e_2 mClient;

    private l_2 mCustomTabsSession;

    private k_2 mConnection;

    public interface CustomTabFallback {
    }

    public interface ConnectionCallback {
        void onDisconnected();

        void onConnected();
    }

    /**
     * The client and session are cleared before the callback runs, so the callback already sees
     * neither reference.
     */
    @Override
    public final void onDisconnected() {
        mClient = null;
        mCustomTabsSession = null;

        if (mConnectionCallback != null) {
            mConnectionCallback.onDisconnected();
        }
    }

    /**
     * The client is stored before the callback runs, so the callback already finds it set.
     */
    @Override
    public final void onConnected(j_2 c) {
        mClient = c;

        j_2 client = c;
        client.c();

        if (mConnectionCallback != null) {
            mConnectionCallback.onConnected();
        }
    }
}
