/*
 * Lets trip cover rows be swiped open and closed but never dragged, and remembers the trip last
 * swiped. getMovementFlags stores the RecyclerView that onSwiped later reads, so it has to run
 * first. The scroll listener in this package reads and clears the remembered trip through the
 * static accessors.
 */
package com.talraria.app.feature.trip.enter.adapter.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.enter.adapter.tag.MyTripCoverTag;
import com.talraria.app.request.TripRequest;

public class MyTripCoverItemTouchHelper extends ItemTouchHelper.Callback {

    private RecyclerView mRecyclerView;

    private boolean mIsHorizontal;

    private TripRequest mLastTrip;

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        mRecyclerView = recyclerView;
        MyTripCoverTag tag = (MyTripCoverTag)viewHolder;
        TripRequest request = tag.getTrip();
        TripRequest lastTrip = mLastTrip;
        // Another row is touched: detach the previously swiped trip from its row.
        if (lastTrip != null && !viewHolder.equals(lastTrip.mTripCoverTag)) {
            if (lastTrip.mTripCoverTag != null) {
                if (lastTrip.isSwiped()) {
                    // Only a trip still in the swiped state loses its row link. An unswiped one
                    // keeps it.
                    mLastTrip.mTripCoverTag = null;
                }
            }
        }
        // A swiped row can only swipe back: right, or down when horizontal. An unswiped row swipes
        // left, or up when horizontal.
        int swipeFlags = request.isSwiped()
                ? (mIsHorizontal ? ItemTouchHelper.DOWN : ItemTouchHelper.RIGHT)
                : (mIsHorizontal ? ItemTouchHelper.UP : ItemTouchHelper.LEFT);
        // The drag flags are 0, so rows cannot be reordered.
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (viewHolder instanceof MyTripCoverTag) {
            MyTripCoverTag tag = (MyTripCoverTag) viewHolder;
            tag.onSwipeStateChanged(direction);
            mLastTrip = tag.getTrip();
            // The whole list is rebound so every row redraws its swipe state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // While swiping, the default drawing is skipped, so the row is not translated by dX. Other
        // states draw normally.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public static TripRequest getLastTrip(MyTripCoverItemTouchHelper helper) {
        return helper.mLastTrip;
    }

    public static void clearLastTrip(MyTripCoverItemTouchHelper helper) {
        helper.mLastTrip = null;
    }
}
