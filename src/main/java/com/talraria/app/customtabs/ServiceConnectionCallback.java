package com.talraria.app.customtabs;

import r.j_2;

/**
 * Implemented by CustomTabActivityHelper to receive the client on connect and a notice on
 * disconnect.
 */
public interface ServiceConnectionCallback {
    void onDisconnected();

    void onConnected(j_2 client);
}
