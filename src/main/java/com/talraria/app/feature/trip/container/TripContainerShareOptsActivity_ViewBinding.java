/*
 * Connects TripContainerShareOptsActivity to its inflated layout and to two resource values. The
 * constructor finds the list, swipe layout, image panel, image, hint and progress views in source
 * and stores them in the activity's fields. It sends taps on the retry and regenerate views to the
 * activity's onClick, and reads a pixel size and a string from the source view's resources. unbind
 * nulls the view fields and removes both listeners; a repeated call only logs an illegal state.
 */
package com.talraria.app.feature.trip.container;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerShareOptsActivity_ViewBinding implements Unbinder {
    private TripContainerShareOptsActivity target;

    private View retryClickView;
    private View regenerateClickView;

    public TripContainerShareOptsActivity_ViewBinding(TripContainerShareOptsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mImagePanel = Utils.findRequiredViewAsType(source, R.id.imagePanel, "field 'mImagePanel'", FrameLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ContentLoadingProgressBar.class);
        // The view with the id hintRetry fills the field mRetry; if it is missing, the error
        // message names both the field and the method.
        View viewRetry = Utils.findRequiredView(source, R.id.hintRetry, "field 'mRetry' and method 'onClick'");
        target.mRetry = viewRetry;
        retryClickView = viewRetry;
        // Both listeners forward the tapped view to the same onClick, each through a
        // DebouncingOnClickListener that drops a tap arriving before the previous one has been
        // handled.
        viewRetry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewRegenerate = Utils.findRequiredView(source, R.id.regenerate, "field 'mRegenerate' and method 'onClick'");
        target.mRegenerate = viewRegenerate;
        regenerateClickView = viewRegenerate;
        viewRegenerate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resources come from the source view's context, so they follow that context's
        // configuration. getDimensionPixelSize rounds the dimension to whole pixels.
        Resources res = source.getContext().getResources();
        target._OFFSET_BOTTOM = res.getDimensionPixelSize(R.dimen.t32);
        target.SHARE = res.getString(R.string._share_via);
    }

    @Override
    public final void unbind() {
        TripContainerShareOptsActivity target = this.target;
        if (target == null) {
            AppLogger.illegalState("Bindings already cleared.");
            return;
        }
        // Clearing target first makes any later call take the early return above.
        this.target = null;


        // Only the view fields and listeners are reset; _OFFSET_BOTTOM and SHARE keep their
        // values.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mImagePanel = null;
        target.mImage = null;
        target.mHint = null;
        target.mProgress = null;
        target.mRetry = null;
        target.mRegenerate = null;

        // retryClickView and regenerateClickView hold the same views as mRetry and mRegenerate, so
        // their listeners can still be removed after those fields are nulled.
        retryClickView.setOnClickListener(null);
        retryClickView = null;
        regenerateClickView.setOnClickListener(null);
        regenerateClickView = null;

    }
}
