/*
 * Builds the suggested-city list from the hot-cities reply that onCreate asks for. It wraps each
 * returned Data in an AutoCompleteV2 with empty query text and stores the list on the host, where
 * the text listener shows it again when the query is cleared. The list is displayed at once only
 * while no autocomplete reply has been shown, so it never replaces search results the user already
 * sees.
 */
package com.talraria.app.feature.trip.container;

import android.content.Context;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.GetHotCitiesRequest;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.List;

class TripContainerDestinationsActivity$3 implements PoiBank.PoiBankQueryCallback {
    final TripContainerDestinationsActivity host;

    public TripContainerDestinationsActivity$3(TripContainerDestinationsActivity activity) {
        host = activity;
    }

    @Override
    public final void onGetPoi(Context context, String query, Result result, PoiBank.BaseRequest request) {
        if (!host.isFinishing() & host.mSwipeRefreshLayout != null && result instanceof GetHotCitiesRequest.GetHotCitiesResult) {
            final List<Data> citiesSeq = ((GetHotCitiesRequest.GetHotCitiesResult) result).data();
            // A null or empty reply returns here, so mSuggestedCities keeps its earlier value,
            // which is null if no earlier reply arrived.
            if (citiesSeq == null || citiesSeq.isEmpty()) {
                return;
            }
            // A fresh list replaces any earlier one, so a second reply does not append duplicates
            // to the first.
            TripContainerDestinationsActivity.setSuggestedCities(host, new ArrayList<>());
            for (int i = 0; i < citiesSeq.size(); i++) {
                TripContainerDestinationsActivity.getSuggestedCities(host).add(new AutoCompleteV2("", citiesSeq.get(i)));
            }
            // mIsQueriedCities only becomes true after an autocomplete reply has been shown, so a
            // late hot-cities reply leaves those results on screen.
            if (!TripContainerDestinationsActivity.isQueriedCities(host)) {
                TripContainerDestinationsActivity.getCitySearchViewHelper(host)
                        .showResults(TripContainerDestinationsActivity.getSuggestedCities(host));
            }
        }
    }
}
