/*
 * Tells the POI list adapter that a range of items changed, with RecyclerView layout held off for
 * the length of that notification.
 */
package com.talraria.app.feature.explore.enter;

import androidx.recyclerview.widget.RecyclerView;

public final class NotifyItemRangeRunnable implements Runnable {

    public final PoisAddressListener fragmentCallback;
    public final int positionStart;
    public final int itemCount;

    public NotifyItemRangeRunnable(PoisAddressListener fragmentCallback, int positionStart, int itemCount) {
        this.fragmentCallback = fragmentCallback;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        // Layout is suppressed while the changed range is notified
        RecyclerView vr = fragmentCallback.poisFragment.mRecyclerView;
        // The fragment's RecyclerView can be null when its view does not exist, and then the
        // notification is skipped.
        if (vr != null) {
            // Layout is switched back on right after the notify call, so any layout the change
            // asked for runs once it is re-enabled.
            vr.suppressLayout(true);
            POIsFragment.getPoisAdapter(fragmentCallback.poisFragment).notifyItemRangeChanged(positionStart, itemCount);
            fragmentCallback.poisFragment.mRecyclerView.suppressLayout(false);
        }
    }
}
