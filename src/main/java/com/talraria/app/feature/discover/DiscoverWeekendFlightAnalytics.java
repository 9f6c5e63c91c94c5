/*
 * Defines the flight-section analytics events and two URL helpers used by the weekend flight
 * views. An instance carries an event name and a prepared parameter bundle, and `applyParams`
 * merges that bundle into the outgoing one when the event is sent. `pickUrl` chooses between a
 * cell's extra URL and a fallback. `extractUtmTerm` parses a URL's query to pull out the
 * `utm_term` value.
 */
package com.talraria.app.feature.discover;

import android.os.Bundle;
import android.text.TextUtils;

import com.talraria.app.analytics.GAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class DiscoverWeekendFlightAnalytics extends GAnalytics {

    static final String EVENT_SECTION_IMPRESSION = "flight_section_impression";

    static final String EVENT_CARD_CLICK = "flight_card_click";

    static final String EVENT_MORE_CLICK = "flight_more_click";

    private static final String PARAM_PLACEMENT = "placement";

    private static final String PARAM_ORIGIN = "origin";

    private static final String PARAM_DESTINATION = "destination";

    private static final String PARAM_DESTINATIONS = "destinations";

    private static final String PARAM_POSITION = "position";

    private static final String PARAM_UTM_TERM = "utm_term";

    private static final String PLACEMENT_DISCOVER = "discover";

    /**
     * Supplied ready-built by the caller; this class adds no keys of its own.
     */
    private final Bundle mParams;

    public DiscoverWeekendFlightAnalytics(String eventName, Bundle params) {
        mParams = params;
        setEventName(eventName);
    }

    // 優先用 extra.url()，沒有時回傳 fallbackUrl
    public static String pickUrl(DiscoverSuggestionsResult.Extra extra, String fallbackUrl) {
        DiscoverSuggestionsResult.Info info = extra == null ? null : extra.url();
        if (info != null && !TextUtils.isEmpty(info.url())) {
            return info.url();
        }
        return fallbackUrl;
    }

    // 從 URL 的 query 取出 utm_term 的值，取不到或格式錯誤時回傳 null
    public static String extractUtmTerm(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Returns null for URLs without a query. The raw, still-encoded query is used so that
            // escaped `&` or `=` inside values do not split pairs.
            String rawQuery = new URI(url).getRawQuery();
            if (TextUtils.isEmpty(rawQuery)) {
                return null;
            }
            for (String pair : rawQuery.split("&")) {
                // limit=2：避免 "utm_term="（空值）這種邊緣輸入被 split 成單段還以為沒命中
                String[] kv = pair.split("=", 2);
                // The key is decoded as well, so an escaped key still matches. For the query
                // `a=1&utm_term=ski%20trip`, the first pair fails the key check and the second
                // pair returns `ski trip`.
                if (kv.length == 2 && PARAM_UTM_TERM.equals(URLDecoder.decode(kv[0], StandardCharsets.UTF_8.name()))) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name());
                }
            }
        } catch (URISyntaxException | UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return null;
    }

    @Override
    public final Bundle applyParams(Bundle bundle) {
        // `putAll` overwrites any key already present in the outgoing bundle with this event's
        // value.
        bundle.putAll(mParams);
        return bundle;
    }
}
