/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4,
 * com.google.android.gms:play-services-analytics), which no registry this build uses serves. Hits
 * are merged with the tracker's set parameters and kept in memory (and logged) instead of being
 * sent. Only the members the app calls are here.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GATracker";

    private final Map<String, String> mParams = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    /** Sets a parameter sent with every later hit, e.g. "&cd" for the screen name. */
    public void set(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public String get(String key) {
        return mParams.get(key);
    }

    /** Records one hit: the tracker's parameters overlaid with the hit's own. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (mHits) {
            mHits.add(Collections.unmodifiableMap(hit));
        }
        Log.d(TAG, hit.toString());
    }

    /** The hits recorded so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (mHits) {
            return new ArrayList<>(mHits);
        }
    }
}
