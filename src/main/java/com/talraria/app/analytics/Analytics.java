/*
 * Sends analytics both as legacy Google Analytics hits through a shared Tracker and as Firebase
 * Analytics events. initialize must run first: it sets up the AnalyticsTrackers singleton and the
 * static FirebaseAnalytics handle, and getInstance then lazily builds one Analytics holding the
 * APP tracker. An event comes either as a category/action/label string array or as a resource id
 * whose entry name is split on "_D_" into those three parts. The int-based wrappers all funnel
 * through trackResourceEvent into trackEvent.
 */
package com.talraria.app.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.AppParams;
import com.talraria.app.request.Member;
import com.talraria.core.Result;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static final String CATEGORY = "category";
    private static final String ACTION = "action";
    private static final String LABEL = "label";

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Analytics INSTANCE;

    public static final String REGEX = "_D_";

    private Tracker mTracker;

    /**
     * Calling this before initialize makes AnalyticsTrackers.getInstance throw
     * IllegalStateException.
     */
    public static final Analytics getInstance() {
        if (INSTANCE == null) {
            Analytics analytics = new Analytics();
            AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
            analytics.mTracker = analyticsTrackers.getTracker(AnalyticsTrackers.Target.APP);
            INSTANCE = analytics;
        }
        return INSTANCE;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * A second call throws from AnalyticsTrackers.initialize; AppParams serves as the Context for
     * FirebaseAnalytics.
     */
    public static final void initialize(AppParams appParams) {
        AnalyticsTrackers.initialize(appParams);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appParams);
    }

    /**
     * Arrays shorter than three send nothing, and parts past the third are ignored. The legacy
     * action is action_label without a prefix or prefix_action with one, while the Firebase action
     * is [prefix_]action_label and the Firebase event name is the label. Example: prefix "home"
     * with {"Menu","Open","Search"} sends legacy action "home_Open" and Firebase action
     * "home_Open_Search" under event "Search".
     */
    public final void trackEvent(String prefix, String[] strings) {
        if (strings.length >= 3) {
            String category = strings[0];
            String action = strings[1];
            String label = strings[2];
            sendEvent(category, TextUtils.isEmpty(prefix) ? action + "_" + label : prefix + "_" + action , label);
            String _action = new StringBuilder().append(TextUtils.isEmpty(prefix) ? "" : prefix + "_").append(action).append("_").append(label).toString();
            Bundle params = new Bundle();
            params.putString(CATEGORY, category);
            params.putString(ACTION, _action);
            params.putString(LABEL, label);
            mFirebaseAnalytics.logEvent(label, params);
            // The params as JSON (a Bundle itself is no data class for Gson: it reflects its class loader).
            Result.GSON.toJson(java.util.Map.of(CATEGORY, category, ACTION, _action, LABEL, label));
        }
    }

    /**
     * Sets the raw Measurement Protocol keys for hit type, category, action and label and sends
     * them on the APP tracker, which only getInstance assigns.
     */
    public final void sendEvent(String category, String action, String label) {
        Tracker tracker = mTracker;
        HitBuilders.HitBuilder<?> builder = new HitBuilders.HitBuilder<>();
        builder.set("&t", "event");
        builder.set("&ec", category);
        builder.set("&ea", action);
        builder.set("&el", label);
        tracker.send(builder.build());
    }

    /**
     * An id of 0 counts as no event. Example: an entry named Home_D_Banner_D_Click splits into
     * category Home, action Banner, label Click.
     */
    public final void trackResourceEvent(int event, String prefix) {
        if (event != 0) {
            String resourceEntryName = AppParams.getInstance().getResources().getResourceEntryName(event);

            if (!TextUtils.isEmpty(resourceEntryName)) {
                trackEvent(prefix, resourceEntryName.split(REGEX));
            }
        }
    }

    /**
     * Here the prefix is joined to the entry name before splitting, so it becomes part of the
     * category rather than a separate prefix. Example: prefix "Trip" and entry "List_D_Open_D_Tap"
     * give category TripList. There is no zero-id check.
     */
    public final void trackPrefixedResourceEvent(String prefix, int event) {
        String resourceEntryName = prefix + AppParams.getInstance().getResources().getResourceEntryName(event);

        if (!TextUtils.isEmpty(resourceEntryName)) {
            trackEvent(null, resourceEntryName.split(REGEX));
        }
    }

    /** The screens' names for trackResourceEvent: the event is an id whose entry name splits on "_D_". */
    public final void logEvent(int event, String prefix) { trackResourceEvent(event, prefix); }
    public final void track(int event, String prefix) { trackResourceEvent(event, prefix); }
    public final void trackEvent(int event, String prefix) { trackResourceEvent(event, prefix); }
    public final void setEvent(int event, String prefix) { trackResourceEvent(event, prefix); }
    public final void sendEvent(int event, String prefix) { trackResourceEvent(event, prefix); }
    public final void stopWatchTimeAndEvent(int event, String prefix) { trackResourceEvent(event, prefix); }
    /**
     * With no prefix, the legacy action becomes action_label.
     */
    public final void send(int event) { trackResourceEvent(event, null); }
    public final void track(String prefix, String[] strings) { trackEvent(prefix, strings); }

    /**
     * Tracker.set keeps the screen name on the tracker, so it also applies to later hits. The
     * Firebase screen_view event is logged only when an activity is given, with that activity's
     * simple class name as the screen class.
     */
    public final void trackScreen(FragmentActivity fragment, String screen) {
        mTracker.set("&cd", screen);
        HitBuilders.HitBuilder<?> builder = new HitBuilders.HitBuilder<>();
        builder.set("&t", "screenview");
        mTracker.send(builder.build());
        if (fragment != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment.getClass().getSimpleName());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    /**
     * A null member is ignored; otherwise this needs initialize to have run.
     */
    public final void setUserProperties(Member member) {
        if (member != null) {
            FirebaseAnalytics firebaseAnalytics = Analytics.getFirebaseAnalytics();
            firebaseAnalytics.setUserId(member.getObjectId());
            FirebaseAnalytics firebaseAnalytics1 = Analytics.getFirebaseAnalytics();
            firebaseAnalytics1.setUserProperty("Email", member.getEmail());
            FirebaseAnalytics firebaseAnalytics2 = Analytics.getFirebaseAnalytics();
            firebaseAnalytics2.setUserProperty("Gender", member.getGender());
            FirebaseAnalytics firebaseAnalytics3 = Analytics.getFirebaseAnalytics();
            firebaseAnalytics3.setUserProperty("Birthday", member.getBirthday());
        }
    }

    public @interface StepType {
        String CLICK = "trace_event_click";
        String REQUEST = "trace_event_request";
    }

    public interface Steps {
        String TYPE = "type";
        String TIME = "time";
        String NAME = "name";
    }
}
