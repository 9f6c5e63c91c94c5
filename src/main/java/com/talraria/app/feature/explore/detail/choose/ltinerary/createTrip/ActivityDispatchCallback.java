/*
 * Receives results through two callback interfaces and hands each one to a static handler on the
 * activity it holds. Each handler casts that activity to the type it expects.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.content.Context;

import androidx.activity.result.ActivityResult;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.core.bank.result.AutoCompleteV2;

public final class ActivityDispatchCallback implements androidx.activity.result.ActivityResultCallback, CitySearchResultsHelper.AutocompleteV2Callback
{
    public final OffLineActivity activity;

    public ActivityDispatchCallback(OffLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // This works only when the held activity is a CreateAnNewTripActivity; otherwise the cast
        // throws ClassCastException.
        CreateAnNewTripActivity.onDestinationsPicked((CreateAnNewTripActivity) activity, (ActivityResult) result);
    }

    @Override
    public void onAutocompleteSelected(Context context, AutoCompleteV2 autoComplete) {
        // Adds the picked entry as a chip. If the entry is valid, it also shows the chips and
        // resets the suggestion list. The context argument is not used.
        TripDestinationsActivity.onDestinationPicked((TripDestinationsActivity) activity, autoComplete);
    }
}
