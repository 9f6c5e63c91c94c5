/*
 * Shows the reply to an autocomplete query started by searchCities. A reply is used only if it is
 * an AutoCompleteV2 and its request equals the host's last request, so replies to older queries
 * are dropped. For a match, it flags the host as having queried cities, which stops the hot-cities
 * reply from replacing the list. It then passes the items to the search helper and stops the
 * refresh spinner.
 */
package com.talraria.app.feature.trip.container;

import android.content.Context;

import com.talraria.app.feature.explore.enter.callback.CitySearchViewHelper;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.util.List;

class TripContainerDestinationsActivity$2 implements PoiBank.PoiBankQueryCallback {
    final TripContainerDestinationsActivity host;
    final CitySearchViewHelper helper;

    public TripContainerDestinationsActivity$2(TripContainerDestinationsActivity activity, CitySearchViewHelper helper) {
        host = activity;
        this.helper = helper;
    }

    @Override
    public final void onGetPoi(Context context, String query, Result result, PoiBank.BaseRequest request) {
        // The null check comes first so equals is never called on null; searchCities stores each
        // new request as the last one before sending it.
        if (result instanceof AutoCompleteV2
                && request != null
                && request.equals(TripContainerDestinationsActivity.getLastRequest(host))) {

            TripContainerDestinationsActivity.setQueriedCities(host);

            final List<AutoCompleteV2> citySearchItems = ((AutoCompleteV2) result).data();
            helper.showResults(citySearchItems);

            host.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
