/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4,
 * com.google.android.gms:play-services-analytics), which no registry this build uses serves. It
 * hands out Trackers that keep their hits in memory instead of sending them. Only the members the
 * app calls are here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context);
        }
        return sInstance;
    }

    /** A tracker for the given property id; the app's package stands for it when none is set. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId == null || trackingId.isEmpty() ? mContext.getPackageName() : trackingId);
    }
}
