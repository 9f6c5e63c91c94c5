/*
 * Keeps one process-wide holder of legacy Google Analytics trackers. initialize creates it,
 * getInstance fetches it, and each Target gets a tracker that is built lazily and cached in a map.
 * The static entry points lock on the class and getTracker on the instance.
 */
package com.talraria.app.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import android.content.Context;

import com.talraria.app.AppParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    private final Context mContext;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    /**
     * Stores the application context taken from the argument, not the argument itself.
     */
    public AnalyticsTrackers(AppParams context) {
        this.mContext = context.getApplicationContext();
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    public static synchronized void initialize(AppParams context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context);
    }

    /**
     * The first call for a target creates its tracker, and later calls return the cached one.
     */
    public final synchronized Tracker getTracker(Target trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            Tracker t;
            switch (trackerId) {
                case APP:
                    t = GoogleAnalytics.getInstance(mContext).newTracker(null);
                    break;
                // APP is the only constant; a new Target added without its own case ends up here
                // and throws.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
