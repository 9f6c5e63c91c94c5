package com.talraria.app.feature.explore.enter;

import androidx.recyclerview.widget.RecyclerView;

public final class NotifyItemRangeRunnable implements Runnable {

    public final PoisFragmentCallback fragmentCallback;
    public final int positionStart;
    public final int itemCount;

    public NotifyItemRangeRunnable(PoisFragmentCallback fragmentCallback, int positionStart, int itemCount) {
        this.fragmentCallback = fragmentCallback;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        // Layout is suppressed while the changed range is notified
        RecyclerView vr = fragmentCallback.fragment.mRecyclerView;
        // Nothing is notified once the RecyclerView is gone. suppressLayout(false) lets a layout
        // requested by the change run afterwards.
        if (vr != null) {
            vr.suppressLayout(true);
            POIsFragment.getPoisAdapter(fragmentCallback.fragment).notifyItemRangeChanged(positionStart, itemCount);
            fragmentCallback.fragment.mRecyclerView.suppressLayout(false);
        }
    }
}
