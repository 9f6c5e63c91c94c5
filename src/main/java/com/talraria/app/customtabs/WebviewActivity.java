package com.talraria.app.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The fallback that opens a page in the app's own WebView when no Custom Tabs browser is
 * installed. The page comes in the EXTRA_URL extra; its host is shown as the title.
 */
public class WebviewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setTitle(Uri.parse(url).getHost());
        webView.loadUrl(url);
    }
}
