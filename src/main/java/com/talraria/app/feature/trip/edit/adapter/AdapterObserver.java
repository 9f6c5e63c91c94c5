/*
 * Observes a RecyclerView adapter and holds the adapter that AdapterReloadRunnable reads through
 * the static accessor.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class AdapterObserver extends RecyclerView.AdapterDataObserver {

    private Handler handler;
    private RecyclerView.Adapter mAdapter;

    /**
     * Static accessor that lets AdapterReloadRunnable read the private adapter.
     */
    public static RecyclerView.Adapter getAdapter(AdapterObserver observer) {
        return observer.mAdapter;
    }

    /**
     * Every change callback is empty and final, so adapter changes reach this observer but it
     * takes no action, and subclasses cannot add any.
     */
    @Override
    public final void onChanged() {

    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {

    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {

    }
}
