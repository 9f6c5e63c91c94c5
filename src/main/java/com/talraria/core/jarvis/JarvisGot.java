/*
 * Bridge that page scripts call with a state code, a JSON of request options and a result JSON. A
 * negative state is logged first, together with an encrypted copy of the options' linkOfAI. The
 * options' category then picks the Gson shape for the result, and the result, options and any
 * extra go to the current callback. The nested classes are Gson parse targets for those shapes.
 */
package com.talraria.core.jarvis;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.request.ChatGptCommandRequest;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.event.Event;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.vision.RequestBuilder;
import com.google.gson.JsonSyntaxException;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JarvisGot {

    /**
     * Returns the encrypted linkOfAI string. It returns null when value is blank, isn't a JSON
     * object, lacks the key, holds a non-string or blank link, or when parsing or encryption
     * throws. For example, {"linkOfAI":"  "} gives null.
     */
    private static String encryptedErrorLink(String value) {
        if (value != null && !value.trim().isEmpty()) {
            try {
                final JsonObject jsonObject = Result.GSON.fromJson(value, JsonObject.class);
                if (jsonObject != null && jsonObject.has("linkOfAI")) {
                    final JsonElement jsonElement = jsonObject.get("linkOfAI");
                    if ((jsonElement instanceof JsonPrimitive) && jsonObject.get("linkOfAI").getAsJsonPrimitive().isString()) {
                        final String link = jsonObject.get("linkOfAI").getAsString();
                        if (!link.trim().isEmpty()) {
                            return JarvisLinkCipher.encrypt(link);
                        }
                    }
                }
            } catch (RuntimeException | GeneralSecurityException ignored) {
            }
        }
        return null;
    }

    /**
     * Set for each request by Jarvis.get and nulled by disconnect, so results reported while it is
     * null are dropped after logging.
     */
    private JarvisCallback mCallback;

    public JarvisGot() {
        super();
    }

    public void disconnect() {
        setCallback(null);
    }

    /**
     * WebView calls this from its JavaScript bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void onJarvisGot(final int state, String value, String json) {
        // Errors are recorded and flushed even when no callback is set. The record carries the
        // numeric state and, if available, the encrypted link.
        if (state < 0) {
            final String sEncrypted = encryptedErrorLink(value);

            Event event = Event.getInstance();
            event.appendRecord(TextUtils.concat("Jarvis error code=", String.valueOf(state), (sEncrypted == null ? "" : " enc=" + sEncrypted)).toString());
            event.flushRecords();
        }

        // A local copy keeps a disconnect that runs in between from nulling the reference between
        // the check and the call.
        final JarvisCallback callback = mCallback;
        if (callback != null) {
            Object got = null;
            RequestBuilder opts = null;
            DiscoverSuggestionsResult.Extra extra = null;

            if (!TextUtils.isEmpty(value)) {
                // A whitespace-only value yields null options, so the callback then gets all
                // nulls.
                opts = !TextUtils.isEmpty(value != null ? value.trim() : value) ?
                        Result.GSON.fromJson(value, RequestBuilder.class) : null;
                if (opts != null) {
                    int category = opts.category();
                    // Categories 1 and 2 parse a chat analysis, 3 a trip plus extra, 4 a POI map,
                    // 5 a hotel map and 6 an analysis for any state. Other categories leave got
                    // null.
                    switch (category) {
                        case 1:
                        case 2:
                            // Only state 1 or -8 parses the result. For example, category 2, state
                            // -8 and valid json give a ChatGptAnalyze marked for retry.
                            if (state == 1 || state == -8) {
                                try {
                                    got = Result.GSON.fromJson(json, ChatGptAnalyze.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                                if (state == -8 && got instanceof ChatGptAnalyze chatGptAnalyze) {
                                    chatGptAnalyze.setFailToRetry(true);
                                }
                            } else if (category == 1 && state == 2) {
                                return;
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    GptCreateGot createGot = Result.GSON.fromJson(json, GptCreateGot.class);
                                    // The trip data and the action extra come from the same
                                    // object. The analytics event fires only when trip data was
                                    // parsed.
                                    got = createGot == null ? null : createGot.data;
                                    extra = createGot == null ? null : createGot.action;

                                    if (got != null) {
                                        Analytics.getInstance().logEvent(R.id.AI_D_GenTrip_D_AIGenTrip, null);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 5:
                            try {
                                GptRecommendedHotelsGot hotelsGot = Result.GSON.fromJson(json, GptRecommendedHotelsGot.class);
                                got = hotelsGot == null ? null : hotelsGot.data;
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                if (!TextUtils.isEmpty(json)) {
                                    got = ((GptRecommendedPoisGot) Result.GSON.fromJson(json, GptRecommendedPoisGot.class)).data;
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            try {
                                got = Result.GSON.fromJson(json, ChatGptAnalyze.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            // Reached for every report except the category 1, state 2 case. got and extra may be
            // null even on success states.
            callback.onJarvisGot(got, opts, extra);
        }
    }

    public JarvisGot setCallback(JarvisCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Filled by Gson from the result JSON. isFailToRetry is also set locally for state -8.
     */
    public static class ChatGptAnalyze {
        ChatGptCommandRequest commandRequest;
        boolean isFailToRetry;
        String type;

        public ChatGptCommandRequest command() {
            return commandRequest;
        }

        public boolean isFailToRetry() {
            return isFailToRetry;
        }

        public ChatGptAnalyze setFailToRetry(boolean failToRetry) {
            isFailToRetry = failToRetry;
            return this;
        }


        public String type() {
            return type;
        }
    }

    /**
     * The data field becomes got and the action field becomes the callback's extra.
     */
    private static class GptCreateGot {
        TripContainerRequest.TripContainer data;
        DiscoverSuggestionsResult.Extra action;
    }

    /**
     * The map values become got as is. The keys come straight from the result JSON.
     */
    private static class GptRecommendedPoisGot {
        HashMap<String, ChatGptResult.ChatGptSocialItem> data;
    }

    private static class GptRecommendedHotelsGot {
        HashMap<String, Data> data;
    }

    /**
     * Trip payload shape. Only name and pois have accessors, so other code can read or replace
     * just those.
     */
    public static class ChatGptPayload {
        String start_date;
        String language;
        String trip_name;
        String name;
        List<ChatGptDay> days;
        List<ChatGptArea> areas;
        List<ChatGptPoi> pois;

        public String name() {
            return name;
        }

        public List<ChatGptPoi> pois() {
            return pois;
        }

        public ChatGptPayload setName(String name) {
            this.name = name;
            return this;
        }

        public ChatGptPayload setPois(List<ChatGptPoi> pois) {
            this.pois = pois;
            return this;
        }
    }

    private static class ChatGptDay {
        String date;
        int day;
        List<ChatGptDayActivity> activities;
    }

    private static class ChatGptDayActivity {
        String category;
        String title;
        String id;
        String description;
        String area;
        String start_time, end_time;
    }

    private static class ChatGptArea {
        String area_name;
        String country_name;
        Location location;
        boolean is_country;
        boolean is_tottori;
    }

    public static class ChatGptPoi {
        String poi_id;
        String id;
        String data_source;
        String name;
        Location location;
        String address;
        String phone;
        String website;
        DiscoverSuggestionsResult.Extra extras;
    }
}
