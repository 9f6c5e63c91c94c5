package com.talraria.app.analytics;

/**
 * Static entry to the app's Analytics for code that holds no {@code ga} field: an event is a
 * resource id whose entry name splits on "_D_" into category, action and label.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(int event, String prefix) {
        Analytics.getInstance().trackResourceEvent(event, prefix);
    }

    public static void track(int event, String prefix) {
        logEvent(event, prefix);
    }

    public static void trackEvent(int event, String prefix) {
        logEvent(event, prefix);
    }

    /** The event named by {@code name} followed by {@code label}, e.g. "Comments_Person_D_click_D_" + id. */
    public static void logEvent(String name, String label) {
        Analytics.getInstance().trackEvent(null, (name + label).split(Analytics.REGEX));
    }
}
