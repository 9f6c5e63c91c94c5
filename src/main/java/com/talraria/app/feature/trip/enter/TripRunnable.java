/*
 * Runnable for MyTripFragment with two jobs chosen by runType. With 0 it scrolls the trip list
 * back to its first item; with any other value it starts a refresh through the fragment's static
 * helper.
 */
package com.talraria.app.feature.trip.enter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talraria.core.util.WorkAroundLinearLayoutManager;

public final class TripRunnable implements Runnable {
    public final int runType;
    public final Object target;

    public TripRunnable(Object target, int runType) {
        this.runType = runType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.runType) {
            case 0:
                // The list must use a WorkAroundLinearLayoutManager, or this cast throws
                // ClassCastException. A null manager, before one is attached, is skipped.
                WorkAroundLinearLayoutManager workAroundLinearLayoutManager = (WorkAroundLinearLayoutManager) ((MyTripFragment) this.target).mRecyclerView.getLayoutManager();
                if (workAroundLinearLayoutManager != null) {
                    ((LinearLayoutManager) workAroundLinearLayoutManager).scrollToPositionWithOffset(0, 0);
                    return;
                }
                return;
            default:
                MyTripFragment.startRefresh((MyTripFragment) this.target);
                return;
        }
    }
}
