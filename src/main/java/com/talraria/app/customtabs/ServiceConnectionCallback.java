/*
 * Receives connect, with the new client, and disconnect events; CustomTabActivityHelper implements
 * it.
 */
package com.talraria.app.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onDisconnected();

    void onConnected(CustomTabsClient client);
}
