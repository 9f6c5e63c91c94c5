/*
 * Eagerly created shared instance holding fixed display and query settings.
 */
package com.talraria.app.util;

public class PreferencesUtil {
    public static final int QUERY_TRIP_SIZE = 30;
    /**
     * No method here assigns it, so isSingleLineMarquee always returns true.
     */
    private boolean isSingleLineMarquee = true;

    static final PreferencesUtil INSTANCE = new PreferencesUtil();

    public static final PreferencesUtil getInstance()
    {
        return INSTANCE;
    }

    public final boolean isSingleLineMarquee() {
        return isSingleLineMarquee;
    }
}
