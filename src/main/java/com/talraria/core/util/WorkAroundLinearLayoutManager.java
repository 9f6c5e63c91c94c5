/*
 * Extends the RecyclerView linear layout manager so that two calls no longer throw on specific
 * exceptions: child layout and starting a smooth scroll. Each catches its exception, prints the
 * trace and reports it through the app logger. The constructors only forward to the matching
 * superclass constructors.
 */
package com.talraria.core.util;

import logging.AppLogger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WorkAroundLinearLayoutManager extends LinearLayoutManager {

    public WorkAroundLinearLayoutManager(Context context) {
        super(context);
    }

    public WorkAroundLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WorkAroundLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, so this layout pass can end part-way instead
        // of crashing; any other exception still propagates.
        try
        {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        // Only IllegalArgumentException is caught; when it is thrown, the scroll does not start
        // and the call returns normally.
        try
        {
            super.startSmoothScroll(smoothScroller);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }
}
