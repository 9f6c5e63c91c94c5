/*
 * Connects TripPlansOnMapActivity to its layout: the constructor looks up the recycler view and
 * the swipe-refresh layout and reads two pixel dimensions, and unbind later drops the view
 * references. The binding keeps the activity in target until unbind, which may run once; a second
 * call throws IllegalStateException.
 */
package com.talraria.app.feature.trip.onMap;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

/**
 * @see TripPlansOnMapActivity
 */

public class TripPlansOnMapActivity_ViewBinding implements Unbinder {
    private TripPlansOnMapActivity target;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity has set
     * its content view, or the required lookups fail.
     */
    public TripPlansOnMapActivity_ViewBinding(TripPlansOnMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TripPlansOnMapActivity_ViewBinding(TripPlansOnMapActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        final Resources res = source.getContext().getResources();
        target._T48 = res.getDimensionPixelSize(2131165929);
        target._T56 = res.getDimensionPixelSize(2131165938);
    }

    /**
     * The dimension values are plain ints and are left in place; only the view references are
     * cleared.
     */
    @Override
    public void unbind() {
        TripPlansOnMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
