/*
 * Implements two callback interfaces by forwarding each event, together with the held utils and
 * activity, to static handlers on TripPlansOnMapUtils.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;

import androidx.activity.result.ActivityResult;

import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;

import java.util.List;

public final class TripOnMapCallback implements androidx.activity.result.ActivityResultCallback, DeletePoiWrapper.DeletePoiWrapperCallback {

    public final TripPlansOnMapUtils utils;
    public final TripPlansEditActivity activity;

    public TripOnMapCallback(TripPlansOnMapUtils utils, TripPlansEditActivity activity) {
        this.utils = utils;
        this.activity = activity;
    }

    @Override
    public void onPoiDeleted(Context context, List poi) {
        // Only the POI list is passed on; the context argument is ignored.
        TripPlansOnMapUtils.deleteCollaboratedPois(utils, activity, poi);
    }

    @Override
    public void onActivityResult(Object result) {
        // The callback is registered with the raw type, so a result that is not an ActivityResult
        // throws ClassCastException here.
        TripPlansOnMapUtils.onDeletePoiResult(utils, activity, (ActivityResult) result);
    }
}
