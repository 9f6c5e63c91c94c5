/*
 * Applies a route posted by a collaborator to one plan row. It resets the condition of the empty
 * rows that directly follow the row and starts a duration recount. If the row matches the one
 * current in PoiInTripWrapperMgr, it refreshes the route screen and finishes the route option
 * screens. Finally it redraws the row in the list and on the map, with RecyclerView layout
 * suppressed throughout.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitPostRoute;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.feature.trip.route.options.TripRouteAvoidingOptionsActivity;
import com.talraria.app.feature.trip.route.options.TripRouteOptionsActivity;
import com.talraria.app.request.POIInTripRequest;

import app.callbacks2.CallbackDispatcher;

import collaboration.DurationRefreshCallback;

public class CollaboratedPostRoute extends Collaborated implements EmitPostRoute.OnCollaboratedPostRouteListener {

    public CollaboratedPostRoute(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onRoutePosted(Context context, PoiInTripWrapper wrapper, int position, boolean followNextPoi) {

        final MyTripPlansEditItemAdapter adapter = getAdapter();
        // Requires a non-null adapter. A missing RecyclerView, a null wrapper or an invalid
        // wrapper skips the whole update.
        RecyclerView recyclerView = adapter.getRecyclerView();

        if(recyclerView != null && wrapper != null && wrapper.isValid())
        {
            // Paired with suppressLayout(false) at the end, so layout requests made during these
            // changes wait until all of them are in place.
            recyclerView.suppressLayout(true);

            /*
            * Reset the condition of the following items with empty content.
            * */
            boolean updateNext = false;

            // Walks the run of empty-content rows after the wrapper, setting condition 6 on each,
            // and stops at the first non-empty row or the end of the list. Example: next rows A
            // empty, B empty, C filled changes only A and B. updateNext is true only when tmp is
            // non-null and empty.
            for (PoiInTripWrapper tmp = wrapper.getNextWrapper(); updateNext || (tmp != null && tmp.isContentEmpty()); ) {
                if (tmp.isContentEmpty()) {
                    updateNext = false;
                    tmp.setCondition(6);
                    tmp = tmp.getNextWrapper();
                    if (tmp != null && tmp.isContentEmpty()) {
                        updateNext = true;
                    }
                }
            }

            // The callback gets followNextPoi and 0 and is handed to CountDurationTime, which
            // starts the duration count for this wrapper.
            DurationRefreshCallback durationRefreshCallback = new DurationRefreshCallback(followNextPoi, 0);

            new CountDurationTime().start(context, wrapper, durationRefreshCallback);

            final PoiInTripWrapper currentWrapper = PoiInTripWrapperMgr.getOrCreate(context).getCurrentWrapper();

            final POIInTripRequest currentPoiInTripRequest = currentWrapper == null ? null : currentWrapper.getPoiInTripRequest();
            final POIInTripRequest anotherPoiInTripRequest = wrapper.getPoiInTripRequest();

            // True only when both requests exist and share an objectId, meaning the posted route
            // belongs to the wrapper PoiInTripWrapperMgr holds as current.
            final boolean isRouteInfo = currentPoiInTripRequest != null && anotherPoiInTripRequest != null && currentPoiInTripRequest.getObjectId().equals(anotherPoiInTripRequest.getObjectId());

            if(isRouteInfo)
            {
                // The current wrapper's route update flag takes the inverse of what
                // callIfActivityMatches returns for the TripRouteActivity refresh.
                currentWrapper.setUpdateRoute((
                    !(callIfActivityMatches(TripRouteActivity.class, new CallbackDispatcher<TripRouteActivity>() {
                        @Override
                        public boolean onCallback(TripRouteActivity tripRouteActivity) {
                            tripRouteActivity.refresh();
                            return true;
                        }
                    }))
                ));

                // After the route screen step, each route option screen that callIfActivityMatches
                // finds is finished.
                callIfActivityMatches(TripRouteAvoidingOptionsActivity.class, new CallbackDispatcher<TripRouteAvoidingOptionsActivity>() {
                    @Override
                    public boolean onCallback(TripRouteAvoidingOptionsActivity optionsActivity) {
                        optionsActivity.finish();
                        return true;
                    }
                });

                callIfActivityMatches(TripRouteOptionsActivity.class, new CallbackDispatcher<TripRouteOptionsActivity>() {
                    @Override
                    public boolean onCallback(TripRouteOptionsActivity optionsActivity) {
                        optionsActivity.finish();
                        return true;
                    }
                });
            }

            // The row and its map entry at the same position are refreshed after the data changes,
            // just before layout resumes.
            adapter.notifyItemChanged(position);
            getTripPlansOnMapUtils().refreshItemAt(position, wrapper);

            recyclerView.suppressLayout(false);
        }
    }
}
