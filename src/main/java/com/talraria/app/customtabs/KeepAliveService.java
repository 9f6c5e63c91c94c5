/*
 * Bound service whose onBind hands every client the same static, empty Binder, so binding succeeds
 * but exposes no calls.
 */
package com.talraria.app.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {

    private static final Binder sBinder = new Binder();

    @Override
    public final IBinder onBind(Intent intent) {
        return sBinder;
    }
}
