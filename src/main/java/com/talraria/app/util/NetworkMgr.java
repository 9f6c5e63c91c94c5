/*
 * Tracks whether the device has an active network and turns each change into a Timing code that
 * registered callbacks receive. getOrCreate builds one shared instance and registers it for
 * connectivity broadcasts and for activity lifecycle events. onReceive and addCallback work out
 * the timing the same way. They use the stored current mode, the live network status and a
 * force-offline flag kept in shared preferences for each app version. The last timing and last
 * status are kept between notifications, so each callback sees both the new values and the
 * previous ones.
 */
package com.talraria.app.util;

import callbacks.DescriptionCallback;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.util.NetworkMgr.NetworkMgrCallback.Status;
import com.talraria.app.util.NetworkMgr.NetworkMgrCallback.Timing;
import com.talraria.core.util.Helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;

public class NetworkMgr extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    public static final String FORCE_OFFLINE_MODE = "force_offline_mode";

    /**
     * Receives each network notification: timing is one of the Timing codes and status one of the
     * Status codes, each passed along with the value from the previous notification.
     */
    public interface NetworkMgrCallback {
        void notifyStatus(
                @Timing int timing,
                @Timing int lastTiming,
                @Status int status,
                @Status int lastStatus
        );

        /**
         * The MODE values are stored modes (getOrCreate starts in MODE_ONLINE); the NOTIFY values
         * are produced by onReceive and addCallback when the live status differs from the stored
         * mode.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Timing {
            int NOTIFY_NETWORK_AVAILABLE = 0;
            int NOTIFY_NETWORK_UNAVAILABLE = 1;
            int MODE_ONLINE = 2;
            int MODE_OFFLINE = 3;
        }

        @interface Status {
            int DISABLED = 0;
            int ENABLED = 1;
        }
    }

    private Context mContext;

    /**
     * Key and value are the same callback object, so HashMap equality decides membership and
     * registering the same callback twice keeps one entry.
     */
    private Map<NetworkMgrCallback, NetworkMgrCallback> callbacks;

    /**
     * mCurrentTiming is the mode the app is held in; mLastTiming is passed as lastTiming on the
     * next notification.
     */
    private @Timing int mLastTiming;
    private @Timing int mCurrentTiming;

    /**
     * mLastStatus is seeded from the live status at creation and replaced after each broadcast;
     * mStatus is only written in onReceive.
     */
    private @Status int mLastStatus;
    private @Status int mStatus;

    private static NetworkMgr INSTANCE;

    /**
     * Returns null until getOrCreate has run once.
     */
    public static NetworkMgr getInstance() {
        return INSTANCE;
    }

    public final static NetworkMgr getOrCreate(Context context)
    {
        NetworkMgr instance = INSTANCE;

        // Only the first call builds and registers the instance; later calls return it and ignore
        // their context argument.
        if (null == instance)
        {
            instance = new NetworkMgr();
            instance.callbacks = new HashMap<>();
            instance.mCurrentTiming = Timing.MODE_ONLINE;
            instance.mLastTiming = Timing.MODE_ONLINE;
            // The given context itself is stored, not its application context, and is used for the
            // receiver, preferences and system services.
            instance.mContext = context;

            ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
            // Stays registered for connectivity broadcasts until unregister is called.
            ContextCompat.registerReceiver(instance.mContext, instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), 4);

            // Seeded so the first broadcast or addCallback has a previous status to report.
            instance.mLastStatus = instance.getNetworkStatus();

            INSTANCE = instance;
        }

        return instance;
    }

    public final @Timing int getCurrentTiming() {
        return mCurrentTiming;
    }

    /**
     * Removes only the broadcast receiver; the lifecycle callbacks, the callback map and INSTANCE
     * stay in place.
     */
    public final void unregister() {
        mContext.unregisterReceiver(this);
    }

    /**
     * The key is FORCE_OFFLINE_MODE plus the app version name, so a flag set under one version
     * name is not seen under another; no method here clears it.
     */
    public final void setForceOfflineMode() {
        mContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(FORCE_OFFLINE_MODE+Helper.appVersionName(), true)
                .apply();
    }

    public final boolean isForceOfflineMode() {
        return mContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE)
                .getBoolean(FORCE_OFFLINE_MODE+Helper.appVersionName(),false);
    }

    /**
     * Reads only the stored mode, not the live network: true when not forced offline and the mode
     * is MODE_ONLINE or NOTIFY_NETWORK_UNAVAILABLE.
     */
    public final boolean isNetworkUsable() {
        return ! isForceOfflineMode() && ( mCurrentTiming == Timing.MODE_ONLINE || mCurrentTiming == Timing.NOTIFY_NETWORK_UNAVAILABLE );
    }

    /**
     * True when a network is active now, or when the stored mode is MODE_OFFLINE even with no
     * network.
     */
    public final boolean isNetworkAvailable() {
        return getNetworkStatus() == Status.ENABLED || mCurrentTiming == Timing.MODE_OFFLINE;
    }

    /**
     * Reports a loss only while in MODE_ONLINE with no active network; with a non-null view it
     * also shows an indefinite snackbar whose action DescriptionCallback handles.
     */
    public final boolean checkLostConnection(View view) {
        boolean result = mCurrentTiming == Timing.MODE_ONLINE
                && getNetworkStatus() == Status.DISABLED;

        if (result && null != view) {
            Snackbar snackbar = Snackbar.make(view, R.string._lost_connection, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string._done, new DescriptionCallback(snackbar, 3));
            snackbar.show();
        }
        return result;
    }

    /**
     * Returns true when the network is not usable; a short hint snackbar is shown only when a view
     * is given.
     */
    public final boolean checkOfflineSupported(View view) {
        boolean networkUsable = isNetworkUsable();
        boolean result = ! networkUsable;

        if (!networkUsable && null != view) Snackbar.make(view, R.string.hint_it_does_not_supported_in_offline_mode, Snackbar.LENGTH_SHORT).show();

            return result;
    }

    /**
     * Registers the callback and notifies it at once, so a new listener starts with the current
     * state rather than waiting for a broadcast.
     */
    public final void addCallback(FragmentActivity owner, NetworkMgrCallback callback) {
        // Forced offline mode overwrites the stored mode with MODE_OFFLINE before the timing is
        // worked out.
        if (isForceOfflineMode()) mCurrentTiming = Timing.MODE_OFFLINE;

        if (! callbacks.containsKey(callback))
            callbacks.put(callback, callback);

        int status = getNetworkStatus();
        int timing = mCurrentTiming;

        if (! isForceOfflineMode()) {
            // With status ENABLED and stored mode MODE_OFFLINE the timing becomes
            // NOTIFY_NETWORK_AVAILABLE; with DISABLED and MODE_ONLINE it becomes
            // NOTIFY_NETWORK_UNAVAILABLE; ENABLED with MODE_ONLINE, or DISABLED with MODE_OFFLINE,
            // keep the stored mode.
            switch (status) {
                case Status.ENABLED:
                    if (timing != Timing.MODE_ONLINE)
                        timing = Timing.NOTIFY_NETWORK_AVAILABLE;
                    break;
                case Status.DISABLED:
                    timing = timing == Timing.MODE_OFFLINE ? timing :
                            Timing.NOTIFY_NETWORK_UNAVAILABLE;
                    break;
            }
        } else {
            timing = Timing.MODE_OFFLINE;
        }

        // lastStatus is the value kept from creation or the last broadcast; addCallback does not
        // update it.
        callback.notifyStatus(timing, mLastTiming, status, mLastStatus);
        // The stored mode, not the derived timing, becomes the last timing here, unlike in
        // onReceive.
        mLastTiming = mCurrentTiming;
    }

    public final void setCurrentTiming(@Timing int mCurrentTiming) {
        this.mCurrentTiming = mCurrentTiming;
    }

    /**
     * ENABLED whenever ConnectivityManager reports any active network, without checking its type
     * or connected state.
     */
    public final @Status int getNetworkStatus() {
        return ((ConnectivityManager) (mContext.getSystemService(Context.CONNECTIVITY_SERVICE)))
                .getActiveNetworkInfo() != null ? Status.ENABLED : Status.DISABLED;
    }

    public final void removeCallback(NetworkMgrCallback callback) {
        // Key and value are the same object, so finding the value means the matching key is the
        // one removed.
        if (callbacks.containsValue(callback)) callbacks.remove(callback);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Removes an entry only when the activity object itself was registered as a callback.
        if (callbacks.containsKey(activity)) callbacks.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            @Timing
            int timing = mCurrentTiming;
            @Status
            int status = getNetworkStatus();

            mStatus = status;

            if (isForceOfflineMode()) {
                timing = Timing.MODE_OFFLINE;
            } else {
                switch (status) {
                    case Status.ENABLED:
                        if (timing != Timing.MODE_ONLINE)
                            timing = Timing.NOTIFY_NETWORK_AVAILABLE;
                        break;
                    case Status.DISABLED:
                        timing = timing == Timing.MODE_OFFLINE ? timing :
                                Timing.NOTIFY_NETWORK_UNAVAILABLE;
                        break;
                }
            }

            // Every registered callback receives the same derived timing together with the
            // previous timing and status.
            for (Map.Entry<NetworkMgrCallback, NetworkMgrCallback> entr : callbacks.entrySet()) {
                entr.getValue().notifyStatus(timing, mLastTiming, mStatus, mLastStatus);
            }

            // The derived timing becomes the last timing; mCurrentTiming itself is never changed
            // by a broadcast.
            mLastStatus = mStatus;
            mLastTiming = timing;
        }
    }
}
