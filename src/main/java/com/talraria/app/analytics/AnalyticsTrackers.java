package com.talraria.app.analytics;

import K4.c_2;
import K4.f_2;

import android.content.Context;

import com.talraria.app.AppParams;
import com.google.android.gms.internal.gtm.zzbu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    private final Context mContext;

    private final Map<Target, f_2> mTrackers = new HashMap<>();

    /**
     * Only the application context is kept, so the singleton holds no activity.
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

    /**
     * Must run exactly once. A repeat throws instead of replacing trackers already handed out.
     */
    public static synchronized void initialize(AppParams context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context);
    }

    /**
     * One tracker is built per target on first request and then cached. The method is
     * synchronized, so two first calls cannot build two trackers.
     */
    public final synchronized f_2 getTracker(Target trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            f_2 t;
            switch (trackerId) {
                case APP:
                    // the static field read makes sure the analytics class is initialised
                    ArrayList list = c_2.j;
                    t = zzbu.zzg(mContext).zzc().d();
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
