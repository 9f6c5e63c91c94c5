/*
 * Holds the details of one list move from fromPosition to toPosition while the start-time alert
 * sheet waits for an answer, so that the move can be finished afterwards with the same items and
 * positions. The captured values go unchanged to the touch helper's static reindex step, together
 * with the sheet's answer.
 */
package com.talraria.app.feature.trip.edit.adapter.helper;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.TripPoiStartTimeAlertBottomSheet;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

public final class PoiStartTimeAlertCallback implements TripPoiStartTimeAlertBottomSheet.TripPoiStartTimeAlertCallback {

    public final MyTripItemTouchHelper touchHelper;
    public final PoiInTripWrapper fromWrapper;
    public final PoiInTripWrapper toWrapper;
    public final RecyclerView recyclerView;
    public final ViewHolder viewHolder;
    public final int fromPosition;
    public final int toPosition;

    public PoiStartTimeAlertCallback(MyTripItemTouchHelper touchHelper, PoiInTripWrapper fromWrapper, PoiInTripWrapper toWrapper, RecyclerView recyclerView, ViewHolder viewHolder, int fromPosition, int toPosition) {
        this.touchHelper = touchHelper;
        this.fromWrapper = fromWrapper;
        this.toWrapper = toWrapper;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public void onResult(boolean success) {
        // The success flag is passed on as given. How a confirmed or declined answer changes the
        // list is decided inside reindexAfterMove, not here.
        MyTripItemTouchHelper.reindexAfterMove(touchHelper, fromWrapper, toWrapper, recyclerView, viewHolder, fromPosition, toPosition, success);
    }
}
