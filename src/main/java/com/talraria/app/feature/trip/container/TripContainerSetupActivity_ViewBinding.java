/*
 * Connects TripContainerSetupActivity to its inflated layout. The constructor looks up the cover,
 * swipe layout, list, camera and update views in source, stores them in the activity's fields, and
 * makes taps on camera and update call the activity's onClick. unbind undoes this by nulling those
 * fields and removing both listeners, so it must follow the constructor and run only once.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerSetupActivity_ViewBinding implements Unbinder {
    private TripContainerSetupActivity target;

    private View cameraClickView;
    private View updateClickView;

    public TripContainerSetupActivity_ViewBinding(TripContainerSetupActivity target, View source) {
        this.target = target;

        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that error.
        View viewCamera = Utils.findRequiredView(source, R.id.camera, "field 'mCamera' and method 'onClick'");
        target.mCamera = Utils.castView(viewCamera, R.id.camera, "field 'mCamera'", RouteLoadingView.class);
        cameraClickView = viewCamera;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled, then passes the tapped view on to onClick.
        viewCamera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewUpdate = Utils.findRequiredView(source, R.id.update, "field 'mUpdate' and method 'onClick'");
        target.mUpdate = viewUpdate;
        updateClickView = viewUpdate;
        viewUpdate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripContainerSetupActivity target = this.target;
        // A second call only logs an illegal state and returns, because target was already set to
        // null.
        if (target == null) {
            AppLogger.illegalState("Bindings already cleared.");
            return;
        }
        this.target = null;


        target.mCover = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCamera = null;
        target.mUpdate = null;

        // The click views are kept in their own fields, so their listeners can still be removed
        // after the activity's fields are nulled.
        cameraClickView.setOnClickListener(null);
        cameraClickView = null;
        updateClickView.setOnClickListener(null);
        updateClickView = null;

    }
}
