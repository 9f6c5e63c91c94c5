/*
 * Holds the shared default keyboard delay that callers read directly.
 */
package com.talraria.app.util;

public class KeyboardUtil
{
    public static final long DEFAULT_DELAY = 450;
}
