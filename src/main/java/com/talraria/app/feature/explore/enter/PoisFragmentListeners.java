/*
 * Adapts map, list, autocomplete and option-menu events into calls on one POIsFragment, mostly
 * through its static helpers. Each listener method passes on only what the fragment needs and
 * drops the rest of its arguments. The mode field chooses a branch for cluster clicks, but both
 * branches do the same thing. Camera moves, option picks and re-picks, experience results and
 * autocomplete picks each map to one fragment call.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;

import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.explore.enter.options.POIsOptionsHelper;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.GoogleMap;

public final class PoisFragmentListeners implements
        PoiDataWrapperMapRender.OnClusterItemClickListener,
        ProductListExperiences.ExperienceProductListener,
        GoogleMap.OnCameraMoveStartedListener,
        CitySearchResultsHelper.AutocompleteV2Callback,
        POIsOptionsHelper.OnOptionSelectedListener,
        POIsOptionsHelper.OnOptionReSelectedListener {

    public final POIsFragment fragment;
    public final int mode;

    public PoisFragmentListeners(POIsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onOptionReSelected(POIsOptionsHelper optionsHelper, String type) {
        // Picking the option that is already selected only collapses the bottom sheet if it is
        // expanded; it does not search again.
        POIsFragment.collapseBottomSheetIfExpanded(fragment);
    }

    @Override
    public final void onOptionSelected(POIsOptionsHelper optionsHelper, String type, String name, String encode) {
        // Only the option's type is used; the name and encoded value are ignored.
        POIsFragment.onSearchTypeChanged(fragment, type);
    }

    @Override
    public final void onExperiences(boolean successful, Data data) {
        // The success flag is passed along, so addPoiToTop decides what to do with a failed
        // experience lookup.
        POIsFragment.addPoiToTop(fragment, successful, data);
    }

    @Override
    public final void onAutocompleteSelected(Context context, AutoCompleteV2 autoComplete) {
        // Picking an autocomplete entry here cancels the accurate search, and the picked entry
        // itself is not used.
        POIsFragment.cancelAccurateSearch(fragment);
    }

    @Override
    public void onClusterItemClick(PoiDataWrapper poiDataWrapper, PoiDataWrapper exist) {
        // Mode does not change the result: both branches open the clicked wrapper's mData, and the
        // existing item is not used.
        switch (mode) {
            case 0:
                fragment.onPoiClicked(poiDataWrapper.mData);
                return;
            default:
                fragment.onPoiClicked(poiDataWrapper.mData);
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        POIsFragment.onCameraMoveStarted(fragment, reason);
    }
}
