package com.talraria.app.feature.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talraria.app.customtabs.WebviewActivity;
import com.talraria.app.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Privacy: the policy page the More tab opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @Test
    public void privacyFromMoreOpensThePolicyPageInAWebViewWhenNoBrowserTabsExist() {
        Activity host = Robolectric.buildActivity(InvitationsActivity.class).setup().get();
        // MoreFragment (morePrivacy): Util.openCustomTab with the policy address.
        Util.openCustomTab(host, "https://www.exampleapp.example/privacy-policy");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        WebView view = findWebView(web);
        assertEquals("https://www.exampleapp.example/privacy-policy", shadowOf(view).getLastLoadedUrl());
    }

    private static WebView findWebView(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}
