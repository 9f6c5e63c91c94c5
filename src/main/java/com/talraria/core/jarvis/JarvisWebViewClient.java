/*
 * A WebViewClient that keeps the request builder which each new Jarvis request passes through
 * setBuilder.
 */
package com.talraria.core.jarvis;

import android.webkit.WebViewClient;

import com.talraria.core.vision.RequestBuilder;

public class JarvisWebViewClient extends WebViewClient {

    private RequestBuilder mBuilder;

    public JarvisWebViewClient setBuilder(RequestBuilder builder) {
        mBuilder = builder;
        return this;
    }
}
