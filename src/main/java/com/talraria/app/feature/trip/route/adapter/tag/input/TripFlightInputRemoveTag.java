/*
 * Row holder for a remove entry in the flight input list. It only inflates its layout, and
 * updateView leaves the row unchanged.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class TripFlightInputRemoveTag extends Tag {

    public TripFlightInputRemoveTag(int layoutResId, Context context, ViewGroup viewGroup) {
        super(layoutResId, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
