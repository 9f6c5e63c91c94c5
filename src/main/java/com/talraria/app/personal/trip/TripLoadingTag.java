/*
 * Placeholder row shown while trips load. It binds no data, so updateView does nothing, and its
 * shimmer is set up by the adapter when the row is created.
 */
package com.talraria.app.personal.trip;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class TripLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public TripLoadingTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
