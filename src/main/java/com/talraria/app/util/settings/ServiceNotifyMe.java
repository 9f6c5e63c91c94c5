/*
 * Listener for a settings service: an update becoming ready, and the notify flag being switched.
 */
package com.talraria.app.util.settings;

public interface ServiceNotifyMe {
    void onUpdateReady();
    void onNotifyEnabledChanged(boolean enabled);
}
