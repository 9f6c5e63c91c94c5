/*
 * Resets the trip last swiped in the shared touch helper when scrolling stops or a drag starts. A
 * trip scrolled out of view is unswiped and forgotten. A visible one is reset only once its row
 * link has been dropped.
 */
package com.talraria.app.feature.trip.enter.adapter.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.request.TripRequest;

import java.util.List;

class MyTripCoverScrollListener extends RecyclerView.OnScrollListener {

    /**
     * This must be set before any scroll event, since every call reads the last trip through it.
     */
    MyTripCoverItemTouchHelper touchHelper;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (MyTripCoverItemTouchHelper.getLastTrip(touchHelper) != null) {
                // The adapter and the layout manager must be MyTripsCoverAdapter and
                // LinearLayoutManager, or these casts throw.
                MyTripsCoverAdapter adapter = (MyTripsCoverAdapter) recyclerView.getAdapter();

                List<TripRequest> trips = adapter.getTrips();
                if (!trips.isEmpty()) {
                    int position = trips.indexOf(MyTripCoverItemTouchHelper.getLastTrip(touchHelper));
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int start = manager.findFirstVisibleItemPosition();
                    int end = manager.findLastVisibleItemPosition();
                    // For example, with rows 3 to 7 on screen, a trip at index 10, or one absent
                    // from the list (index -1), takes the else branch.
                    if (start <= position && position <= end) {
                        // A visible trip that is still bound to its row keeps its state.
                        if (MyTripCoverItemTouchHelper.getLastTrip(touchHelper).mTripCoverTag == null) {
                            MyTripCoverItemTouchHelper.getLastTrip(touchHelper).setSwiped(false);
                            MyTripCoverItemTouchHelper.clearLastTrip(touchHelper);
                        }
                    } else {
                        MyTripCoverItemTouchHelper.getLastTrip(touchHelper).setSwiped(false);
                        MyTripCoverItemTouchHelper.clearLastTrip(touchHelper);
                    }
                }
            }
        }
    }
}
