/*
 * Adapts the filter-list request callback to SimWiFiResultsActivity.onFilterResult. It carries the
 * deep-link country and type captured before the request, so they can be matched once the lists
 * arrive.
 */
package com.talraria.app.rental.network;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class FilterResultCallback implements RequestApi.Callback {
    public final SimWiFiResultsActivity activity;
    public final boolean hasCountry;
    public final String countryValue;
    public final boolean hasType;
    public final String typeValue;

    public FilterResultCallback(SimWiFiResultsActivity activity, boolean hasCountry, String country, boolean hasType, String type) {
        this.activity = activity;
        this.hasCountry = hasCountry;
        this.countryValue = country;
        this.hasType = hasType;
        this.typeValue = type;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // The context and request code are ignored. The result is forwarded together with the
        // stored deep-link values.
        SimWiFiResultsActivity.onFilterResult(activity, hasCountry, countryValue, hasType, typeValue, result);
    }
}
