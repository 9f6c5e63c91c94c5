/*
 * Declares a single hook that turns a given Intent into another Intent, or null.
 */
package com.talraria.app.core;

import android.content.Intent;

public interface ReconnectIntent
{
    Intent reconnectIntent(Intent reconnectIntent);
}
