package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.request.TripRequest;

import java.lang.ref.WeakReference;

/**
 * Lets screens outside the itinerary editor (put a POI or hotel into a day) tell the open editor
 * that they added a day to its trip, so the editor grows its day list without a reload. The editor
 * registers a listener before it starts such a screen; the screen calls notifyDaysAdded once the
 * server has confirmed the new day.
 */
public final class TripPlanOutsideAddDays {

    public interface TripPlanOutsideAddDaysListener {
        void onRetry();
    }

    private static final TripPlanOutsideAddDays INSTANCE = new TripPlanOutsideAddDays();

    private WeakReference<Activity> mHost;
    private TripPlanOutsideAddDaysListener mListener;

    public static TripPlanOutsideAddDays getInstance() {
        return INSTANCE;
    }

    /** Replaces any listener registered before; the host is kept weakly. */
    public synchronized void register(Activity host, TripPlanOutsideAddDaysListener listener) {
        mHost = new WeakReference<>(host);
        mListener = listener;
    }

    /** Registers the listener ahead of a screen that may add a day to the host's trip. */
    public void check(Activity host, TripPlanOutsideAddDaysListener listener) {
        register(host, listener);
    }

    public synchronized void clear() {
        mHost = null;
        mListener = null;
    }

    /**
     * Called by the screen that added a day to trip tripId. The registered listener runs on the
     * host's UI thread when the host is still alive and, for an editor, shows the same trip.
     */
    public static void notifyDaysAdded(Context context, String tripId) {
        TripPlanOutsideAddDays self = getInstance();
        final TripPlanOutsideAddDaysListener listener;
        final Activity host;
        synchronized (self) {
            listener = self.mListener;
            host = self.mHost == null ? null : self.mHost.get();
        }
        if (listener == null || host == null || host.isFinishing()) return;
        if (host instanceof TripPlansEditActivity) {
            TripRequest trip = ((TripPlansEditActivity) host).tripRequest();
            if (trip == null || (!TextUtils.isEmpty(tripId) && !tripId.equals(trip.objectId()))) return;
        }
        host.runOnUiThread(listener::onRetry);
    }
}
