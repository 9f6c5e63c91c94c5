/*
 * Deprecated row with a fixed layout; updateView does nothing, so it looks the same whatever data
 * it is given.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.R;

@Deprecated
public class TripDirectionDontSupport extends TripDirectionItemTag {
    public TripDirectionDontSupport(Context context, ViewGroup parent) {
        super(R.layout.adapter_trip_direction_item_dont_support, context, parent);
    }

    @Override
    public final void updateView(int position, Object o) {
    }
}
