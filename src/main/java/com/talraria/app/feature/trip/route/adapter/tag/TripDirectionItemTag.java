/*
 * Common base for the trip direction rows, passing either a layout to inflate or an existing view
 * up to Tag.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public abstract class TripDirectionItemTag extends Tag {

    /**
     * Used by rows that inflate the given layout into the parent.
     */
    public TripDirectionItemTag(int layoutRes, Context c, ViewGroup parent) {
        super(layoutRes, c, parent);
    }

    /**
     * Used when the row's view already exists and only needs wrapping.
     */
    public TripDirectionItemTag(Context context, View itemView) {
        super(context, itemView);
    }
}
