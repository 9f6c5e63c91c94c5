package com.talraria.app.customtabs;

import static com.talraria.app.feature.trip.more.MoreFragmentTest.moreTab;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsService;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.personal.SignedInAccess;
import com.talraria.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link of the More tab opens its page: in the app's own WebView when no browser serves Custom Tabs, else in that browser's tab. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        com.talraria.app.Providers.install();
    }

    @After
    public void tearDown() {
        SignedInAccess.signOut();
        server.stop();
    }

    @Test
    public void privacyLinkOpensInTheAppsWebViewWithoutACustomTabsBrowser() {
        MainActivity main = moreTab();
        main.findViewById(R.id.morePrivacy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals("www.exampleapp.example", page.getTitle().toString());
        assertEquals("https://www.exampleapp.example/privacy-policy", shadowOf(firstWebView(page)).getLastLoadedUrl());
    }

    @Test
    public void privacyLinkOpensInACustomTabsBrowserWhenOneIsInstalled() {
        installCustomTabsBrowser("org.example.browser");
        MainActivity main = moreTab();
        main.findViewById(R.id.morePrivacy).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("org.example.browser", next.getPackage());
        assertEquals(Uri.parse("https://www.exampleapp.example/privacy-policy"), next.getData());
        assertEquals(1, next.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
    }

    @Test
    public void aPageWithoutALinkClosesAtOnce() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    private static WebView firstWebView(WebviewActivity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    /** A browser whose activity views http links and whose service answers Custom Tabs connections. */
    private static void installCustomTabsBrowser(String pkg) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName(pkg, pkg + ".Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, view);
        ComponentName service = new ComponentName(pkg, pkg + ".TabsService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
    }
}
