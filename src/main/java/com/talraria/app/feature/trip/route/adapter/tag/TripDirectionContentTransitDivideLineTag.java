/*
 * Row that only inflates the layout it is given; updateView ignores its data, so the row's look
 * comes entirely from that layout.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

public class TripDirectionContentTransitDivideLineTag extends TripDirectionItemTag {
    public TripDirectionContentTransitDivideLineTag(int layoutRes, Context context, ViewGroup parent) {
        super(layoutRes, context, parent);
    }

    @Override
    public final void updateView(int position, Object o) {
    }
}
