/*
 * Opens the link from the hosting activity's intent in a Custom Tab. onActivityCreated binds to
 * the Custom Tabs service of the preferred browser. Once connected, the service callback warms the
 * browser, opens a session, hints the URL and launches it with a title and the primary colour on
 * the toolbar. mBound records whether binding succeeded, so onDestroy unbinds only in that case.
 * onCreateView wraps the fragment's WebView in a SwipeRefreshLayout.
 */
package com.talraria.app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewFragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.talraria.app.R;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

public class WebFragment extends WebViewFragment {

    /**
     * These intent extra keys are read from the activity's intent; LINK must hold the URL to open.
     */
    public static final String TITLE = "title";
    public static final String LINK = "link";
    public static final String WEB_VIEW = "webView";

    CustomTabsCallback mCustomTabsCallback = new CustomTabsCallback() {};

    private boolean mBound;

    CustomTabsServiceConnection mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            client.warmup(0L);
            Activity activity = getActivity();
            Intent intent = activity.getIntent();
            intent.getStringExtra(TITLE);
            String webLink = intent.getStringExtra(LINK);
            // A missing LINK extra gives null here, and Uri.parse throws on null.
            Uri uri = Uri.parse(webLink);

            CustomTabsSession session = client.newSession(mCustomTabsCallback);
            // Hints the URL so the browser can start fetching it before the launch.
            session.mayLaunchUrl(uri, null, null);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
            // Show the page title
            builder.setShowTitle(true);
            // The OR forces full opacity; for example, 0x80336699 becomes 0xff336699.
            Integer color = activity.getResources().getColor(R.color.primary) | 0xff000000;
            // Toolbar color
            builder.setToolbarColor(color);

            builder.setShowTitle(true);
            builder.build().launchUrl(activity, uri);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        // With a null package list this returns the preferred provider's package, or null when no
        // browser supports Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(context, null);
        // Short-circuits so that binding is not tried when there is no provider.
        mBound = packageName != null
                && CustomTabsClient.bindCustomTabsService(context, packageName, mCustomTabsServiceConnection);

    }

    @Override
    public void onDestroy() {
        if (mBound) {
            // Unbinds only after a successful bind and clears the flag, so a second onDestroy does
            // not unbind again.
            getActivity().unbindService(mCustomTabsServiceConnection);
            mBound = false;
        }
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(getActivity(), null);
        // The WebView fills the refresh layout in both directions.
        layout.addView(super.onCreateView(inflater, container, savedInstanceState), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Binds the activity's annotated fields against this fragment's view.
        ButterKnife.bind(activity, view);
    }
}
