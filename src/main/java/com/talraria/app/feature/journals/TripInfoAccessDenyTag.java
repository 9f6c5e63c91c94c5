/*
 * Holds the access-denied placeholder row of the trip list; it only shows its inflated layout, so
 * updateView ignores both position and data.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class TripInfoAccessDenyTag extends Tag {

    public TripInfoAccessDenyTag(int adapterLayout, Context context, ViewGroup parent) {
        super(adapterLayout, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
    }
}
