/*
 * Holds an activity reference and the offline-mode hint view, and the static accessor hands that
 * view to other classes.
 */
package com.talraria.app;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class OfflineHint {
    private FragmentActivity mActivity;
    private TextView mOfflineModeHint;
    public static TextView getOfflineModeHint(OfflineHint offlineHint) {
        return offlineHint.mOfflineModeHint;
    }

}
