/*
 * Receives the routing WebView, already detached from any earlier parent, so a host can attach it.
 */
package com.talraria.core.cable;

import android.webkit.WebView;

public interface OnCableFetchingListener
{
    void onDispatchView(WebView webView);
}
