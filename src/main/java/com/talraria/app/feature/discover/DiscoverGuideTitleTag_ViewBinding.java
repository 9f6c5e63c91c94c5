/*
 * Binds the title text view and the shimmer container of a DiscoverGuideTitleTag's layout by id,
 * and each lookup requires the view to exist with the right type. unbind nulls both fields and the
 * stored target, so a repeated unbind finds no target and only logs a message.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DiscoverGuideTitleTag_ViewBinding extends Tag_ViewBinding {

    private DiscoverGuideTitleTag target;

    /**
     * The views are searched inside source, while only its context goes to the base binding.
     */
    public DiscoverGuideTitleTag_ViewBinding(DiscoverGuideTitleTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mShimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    }

    @Override
    public void unbind() {
        DiscoverGuideTitleTag target = this.target;
        if (target != null) {
            this.target = null;

            target.mTitle = null;
            target.mShimmerFrameLayout = null;
        } else {
            AppLogger.log("Bindings already cleared.");
        }
    }
}
