/*
 * Forwards each page console message, JSON-quoted through Result.GSON, to the event log under this
 * class name, and returns true to mark it handled.
 */
package com.talraria.core.direction.navi;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.talraria.app.util.event.Event;
import com.talraria.core.Result;

public class RouteWebChromeClient extends WebChromeClient {

    public static final String _TAG = RouteWebChromeClient.class.getName();

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message();
        msg = Result.GSON.toJson(msg);
        Event.getInstance().addPaddingMsg(_TAG, msg);
        return true;
    }
}
