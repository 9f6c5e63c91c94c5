/*
 * Delays query callbacks so that only the last query of a burst reaches the listener.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.SearchView.OnQueryTextListener;

class Debounce implements Runnable {
    static final long DELAY_MILLIS = 450L;
    /**
     * Static, so all instances share one handler bound to the looper of the thread that first
     * loads this class.
     */
    static final Handler sHandler = new Handler(Looper.myLooper());
    OnQueryTextListener mListener;
    String mQuery;
    private long mDelay;
    Context context;

    public Debounce() {
        mDelay = DELAY_MILLIS;
    }

    // Shorter delay; the argument itself is not used.
    public Debounce(int i) {
        mDelay = 150L;
    }

    /**
     * Each call replaces the query and cancels this instance's pending run, so "P", "Pa", "Par"
     * typed within the delay give one onQueryTextChange("Par").
     */
    public final boolean debounce(String query) {
        mQuery = query;
        sHandler.removeCallbacks(this);
        return sHandler.postDelayed(this, mDelay);
    }

    @Override
    public final void run() {
        sHandler.removeCallbacks(this);

        if (mListener != null) {
            mListener.onQueryTextChange(mQuery);
        }
    }
}
