/*
 * Handles four callbacks for TripPlansEditActivity. A picker's activity result has its selected
 * items and index strings processed on a new thread. A time picker dismissal triggers a duration
 * recount. POI deletion and hotel recommendation delivery go to static helpers on the activity.
 */
package com.talraria.app.feature.trip.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.DeletePoiWrapper;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public final class TripPlansEditListener
        implements
        TripTimePicker.Callback,
        androidx.activity.result.ActivityResultCallback,
        DeletePoiWrapper.DeletePoiWrapperCallback,
        TripHotelRecommendUtil.OnTripHotelRecommendListener {
    public final TripPlansEditActivity activity;

    public TripPlansEditListener(final TripPlansEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(final Object result) {
        final ActivityResult r = (ActivityResult) result;
        final TripPlansEditActivity self = activity;
        final Intent data = r.getData();

        // Results that are not RESULT_OK, or that carry no Intent, are dropped without effect.
        if (r.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }

        // Both extras, the "RESULT" parcelable list and the "INDEX" string list, must be present;
        // if either is null, nothing is processed.
        final ArrayList selection = data.getParcelableArrayListExtra("RESULT");
        final ArrayList<String> index = data.getStringArrayListExtra("INDEX");

        if (selection == null || index == null) {
            return;
        }

        // Processing runs off the main thread in a TripPlansEditBackgroundTask built with kind 1.
        Util.postOnNewThread("",
                new TripPlansEditBackgroundTask(self, selection, index, 1));
    }

    @Override
    public void onDismissed(final boolean cancel) {
        final TripPlansEditActivity self = activity;

        // Durations are recounted only when cancel is true; a dismissal with false does nothing
        // here.
        if (cancel) {
            new CountDurationTime().startWithoutCallback(self, self.notifyCurrentPoiChanged());
        }
    }

    @Override
    public void onPoiDeleted(final Context context, final List wrappers) {
        // The context and deleted wrappers go straight to onProductPoiDeleted.
        TripPlansEditActivity.onProductPoiDeleted(activity, context, wrappers);
    }

    @Override
    public void onRecommendReceived(final TripHotelRecommendUtil util, final TripRecommendHotelRequest.Extras extras, final List hotels) {
        final TripPlansEditActivity self = activity;
        TripPlansEditActivity.applyHotelRecommend(self, util, extras, hotels);
    }
}
