package com.talraria.app.customtabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/** Finds the browser package that serves Custom Tabs on this device. */
public final class CustomTabsHelper {

    private CustomTabsHelper() {
    }

    /** The package of the default browser if it serves Custom Tabs, else of another one that does; null if none. */
    public static String findCustomTabsPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
