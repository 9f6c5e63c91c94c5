/*
 * Activity that only sets the activity_web_view layout in onCreate. It also exposes three public
 * string constants, TITLE, LINK and WEB_VIEW, and holds a WebView field.
 */
package com.talraria.app;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talraria.app.core.CommonActivity;

public class WebViewActivity extends CommonActivity
{
    public static final String TITLE = "title";
    public static final String LINK = "link";

    public static final String WEB_VIEW = "webView";

    private WebView webView;

    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
    }
}
