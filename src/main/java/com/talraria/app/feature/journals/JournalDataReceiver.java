/*
 * Relays each received broadcast intent to a registered listener and drops it when none is set.
 */
package com.talraria.app.feature.journals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JournalDataReceiver extends BroadcastReceiver {
    JournalDataListener mCallback;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null != mCallback) {
            mCallback.onDataReceived(intent);
        }
    }

    /**
     * Receives each intent unchanged.
     */
    public interface JournalDataListener {
        void onDataReceived(Intent intent);
    }
}
