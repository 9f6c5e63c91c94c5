/*
 * Runnable posted to the main thread whose kind picks the job: kind 0 redraws a list of wrappers
 * and then restarts the shared manager's walk, and any other kind redraws one wrapper only if its
 * manager is still auto-updating.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.ArrayList;

public final class RefreshWrappersTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object arg;

    public RefreshWrappersTask(int kind, Object payload, Object arg) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // payload and arg types depend on kind: an ArrayList of wrappers and a Context for 0, the
        // manager and a wrapper otherwise; a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                ArrayList<PoiInTripWrapper> wrappers = (ArrayList<PoiInTripWrapper>) payload;
                for (PoiInTripWrapper wrapper : wrappers) {
                    wrapper.refreshViews();
                }
                PoiInTripWrapperMgr poiInTripWrapperMgr = PoiInTripWrapperMgr.getOrCreate((Context) arg);
                // Interrupt comes first because restartArrange returns early while a walk is
                // running.
                poiInTripWrapperMgr.interrupt();
                poiInTripWrapperMgr.restartArrange();
                break;
            default:
                PoiInTripWrapperMgr.refreshIfAutoUpdate((PoiInTripWrapperMgr) payload, (PoiInTripWrapper) arg);
                break;
        }
    }
}
