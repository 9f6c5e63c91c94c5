/*
 * Shows the points disclaimer page in a WebView under a pull-to-refresh layout, with the toolbar
 * title set on creation. A PointDisclaimerRefreshListener handles refreshes, and the WebView's
 * page-finished callback stops the spinner.
 */
package com.talraria.app.personal.points;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;

public class PointDisclaimerActivity extends CommonActivity
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.website)
    WebView mWebsite;

    @Override
    protected void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);

        setContentView(R.layout.activity_points_disclaimer);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string._points_disclaimer);

        PointDisclaimerRefreshListener refreshListener = new PointDisclaimerRefreshListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        mWebsite.setWebChromeClient(new WebChromeClient());
        // The clients are set before the first refresh so the finish callback is already in place
        // to clear the spinner once the first page loads.
        mWebsite.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // setRefreshing(true) only shows the spinner and does not call the listener, so the first
        // load is started by calling onRefresh directly.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshListener.onRefresh();
    }
}
