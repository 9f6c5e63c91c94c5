/*
 * Looks up the title, description and social container views of `DiscoverTripProductsTag` and
 * assigns them to its fields. `unbind` nulls those fields once; a repeated call only logs a
 * warning. No click listeners are bound, so there is nothing else to detach.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class DiscoverTripProductsTag_ViewBinding extends Tag_ViewBinding {

    private DiscoverTripProductsTag target;

    public DiscoverTripProductsTag_ViewBinding(DiscoverTripProductsTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mSocialContainer = Utils.findRequiredViewAsType(source, R.id.socialContainer, "field 'mSocialContainer'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
        DiscoverTripProductsTag target = this.target;
        if (target == null) {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        // Cleared first, so any further call to `unbind` takes the early-return branch.
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
        target.mSocialContainer = null;
    }
}
