/*
 * Implements three unrelated callback interfaces over one owner object, and each method casts that
 * owner to the one type it works with. Activity results go to AskCityHelper, autocomplete picks
 * finish a PoiCitySuggestionActivity, and marker clicks go to PoiDataWrapperMapRender. An instance
 * must only be registered for the interface that matches its owner's class, otherwise the cast
 * throws.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class PoiEnterCallbacks implements
        androidx.activity.result.ActivityResultCallback,
        CitySearchResultsHelper.AutocompleteV2Callback,
        GoogleMap.OnMarkerClickListener {

    public final Object owner;

    public PoiEnterCallbacks(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        AskCityHelper.dispatchResult((AskCityHelper) this.owner, (ActivityResult) result);
    }

    @Override
    public final void onAutocompleteSelected(Context context, AutoCompleteV2 autoCompleteV2) {
        PoiCitySuggestionActivity poiCitySuggestionActivity = (PoiCitySuggestionActivity) this.owner;
        // The chosen entry goes back to the caller under the "data" extra with RESULT_OK, set
        // before finishing so the result is delivered.
        poiCitySuggestionActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", autoCompleteV2));
        poiCitySuggestionActivity.compatFinish();
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        PoiDataWrapperMapRender poiDataWrapperMapRender = (PoiDataWrapperMapRender) this.owner;
        // The marker is mapped back to its cluster item. A true result from selectItem consumes
        // the click, which per the Maps API skips the default camera move and info window.
        return poiDataWrapperMapRender.selectItem((PoiDataWrapper) poiDataWrapperMapRender.getClusterItem(marker));
    }
}
