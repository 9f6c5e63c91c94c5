package com.talraria.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.talraria.app.IScreenMonitorBinder;
import com.talraria.app.IScreenStatus;

/**
 * A bound service that watches the screen going off and on. The bound screen registers itself
 * through IScreenMonitorBinder.setStatusBinder and gets each change, as the broadcast's action
 * (Intent.ACTION_SCREEN_OFF or ACTION_SCREEN_ON), in IScreenStatus.onScreenStatus.
 */
public class ScreenMonitorService extends Service {

    private volatile IScreenStatus mScreenStatus;

    private final IScreenMonitorBinder.Stub mBinder = new IScreenMonitorBinder.Stub() {
        @Override
        public void setStatusBinder(IScreenStatus screenStatus) {
            mScreenStatus = screenStatus;
        }
    };

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IScreenStatus screenStatus = mScreenStatus;
            if (screenStatus == null || intent == null || intent.getAction() == null) return;
            try {
                screenStatus.onScreenStatus(intent.getAction());
            } catch (RemoteException e) {
                // The screen is gone; stop reporting to it.
                mScreenStatus = null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on/off broadcasts are only delivered to receivers registered at run time.
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mScreenStatus = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenReceiver);
        mScreenStatus = null;
        super.onDestroy();
    }
}
