/*
 * Binds the recalculate-route TextView of an inflated row to its tag and releases it again. The
 * constructor hands the target and the source's context to the base binding, then fetches the
 * view. unbind nulls the stored target first, so a repeated call only logs a warning.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class TripDirectionRecalculateRouteTag_ViewBinding extends Tag_ViewBinding {

    private TripDirectionRecalculateRouteTag target;

    public TripDirectionRecalculateRouteTag_ViewBinding(TripDirectionRecalculateRouteTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecalculateRoute = Utils.findRequiredViewAsType(source, R.id.recalculateRoute, "field 'mRecalculateRoute'", TextView.class);
    }

    @Override
    public final void unbind() {
        TripDirectionRecalculateRouteTag target = this.target;
        if (target != null) {
            this.target = null;

            target.mRecalculateRoute = null;
        }
        else AppLogger.warn("Bindings already cleared.");
    }
}
