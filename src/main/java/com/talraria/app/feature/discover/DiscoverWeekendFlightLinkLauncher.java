/*
 * Opens a weekend flight link, using the URL from the cell's extra when it has one and the given
 * fallback otherwise. When a Custom Tabs provider package is found, it launches a styled Custom
 * Tab pinned to that package. If no package is found, or the launch throws
 * `ActivityNotFoundException`, it starts the intent from
 * `DiscoverSuggestionsResult.Extra.nativeBrowser` instead. A missing activity or empty URL does
 * nothing, and a browser launch failure is swallowed.
 */
package com.talraria.app.feature.discover;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.customtabs.CustomTabsHelper;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsIntent.Builder;

// 航班連結優先用 Custom Tabs 開啟，無法開啟時改用外部瀏覽器
final class DiscoverWeekendFlightLinkLauncher {

    public static void openLink(FragmentActivity activity, DiscoverSuggestionsResult.Extra extra, String fallbackUrl) {

        String url = DiscoverWeekendFlightAnalytics.pickUrl(extra, fallbackUrl);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);

        String pkg = CustomTabsHelper.findCustomTabsPackage(activity);

        if (!TextUtils.isEmpty(pkg)) {

            // OR-ing in 0xff000000 forces the alpha byte to fully opaque, whatever alpha the
            // colour resource has.
            int bar = 0xff000000 | activity.getColor(R.color.primary);

            Builder b = new Builder();

            // Asks Custom Tabs to show the page title.
            b.setShowTitle(true);

            b.setShareState(CustomTabsIntent.SHARE_STATE_ON);

            b.setCloseButtonIcon(
                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cross_close)
            );

            b.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setNavigationBarColor(bar).build());

            CustomTabsIntent customTabsIntent = b.build();

            // Pins the intent to the detected package, so a missing activity there surfaces as
            // `ActivityNotFoundException` and leads to the browser path below.
            customTabsIntent.intent.setPackage(pkg);

            try {
                customTabsIntent.launchUrl(activity, uri);
                // Returns on success so the browser fallback runs only when no package was found
                // or the launch failed.
                return;
            } catch (ActivityNotFoundException ex) {
                // fall through to native browser fallback
            }
        }

        // Reached both when no Custom Tabs package was found and when the Custom Tab launch
        // failed.
        Intent i = DiscoverSuggestionsResult.Extra.nativeBrowser(activity, url, false);

        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException ignored) {
            // 沒有瀏覽器可開 — 靜默吞掉這一次點擊就好
        }
    }
}
