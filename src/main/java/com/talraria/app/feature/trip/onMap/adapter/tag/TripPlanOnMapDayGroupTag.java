/*
 * Row holder built on PoiSeqItem around a view passed in by the caller; its updateView ignores
 * both position and data, so binding leaves the view as it is.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import android.content.Context;
import android.view.View;

import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;

public class TripPlanOnMapDayGroupTag extends PoiSeqItem {

    public TripPlanOnMapDayGroupTag(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public final void updateView(int position, Object o) {
    }
}
