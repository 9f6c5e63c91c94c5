package com.talraria.app.feature.trip.edit.adapter;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m0;

/**
 * Every observer callback is empty, so registering this observer leaves the adapter unaffected.
 */
@Deprecated
public class AdapterObserver extends m0 {

    private Handler handler;
    private RecyclerView.Adapter mAdapter;

    /**
     * Static accessor that lets AdapterObserver$1 read the private adapter.
     */
    public static RecyclerView.Adapter getAdapter(AdapterObserver observer) {
        return observer.mAdapter;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b(int positionStart, int itemCount) {

    }

    @Override
    public final void c(int positionStart, int itemCount, Object payload) {

    }

    @Override
    public final void d(int positionStart, int itemCount) {

    }

    @Override
    public final void e(int fromPosition, int toPosition) {

    }

    @Override
    public final void f(int positionStart, int itemCount) {

    }
}
