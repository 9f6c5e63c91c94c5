/*
 * Forwards the days named by a suggestion reload event to the suggestion manager, together with
 * the edit adapter.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReloadSuggestionPois;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.util.TripSuggestionPoiManager;

import java.util.ArrayList;

public class CollaboratedReloadSuggestionPois extends Collaborated implements EmitReloadSuggestionPois.OnCollaboratedReloadSuggestionPoisListener {

    /**
     * Required: the callback calls it with no null check.
     */
    private final TripSuggestionPoiManager mSuggestionPoiManager;

    public CollaboratedReloadSuggestionPois(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils mapUtils, TripSuggestionPoiManager suggestionPoiManager) {
        super(context, adapter, mapUtils);

        mSuggestionPoiManager = suggestionPoiManager;
    }

    @Override
    public final void onSuggestionPoisLoaded(Context context, ArrayList<Integer> days) {
        // The day list may be empty; it is passed on unchanged.
        mSuggestionPoiManager.requestSuggestions(context, getAdapter(), days);
    }
}
