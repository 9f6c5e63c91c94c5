/*
 * Builds prefixed log tags capped at a maximum length, and offers logging entry points that
 * discard every message.
 */
package com.talraria.core.util;

public class LogUtils {

    private static final String LOG_PREFIX = "Fday_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * The prefix is 5 characters, so any name over 18 characters is cut to its first 17. A
     * 20-character name gives a 22-character tag, one under the cap of 23, while a name of 18 or
     * fewer is kept whole; a null name throws.
     */
    private static String makeLogTag(String name) {
        if (name.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH)
        {
            return LOG_PREFIX + name.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + name;
    }

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    // Log output is switched off: these methods do nothing.
    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }
}
