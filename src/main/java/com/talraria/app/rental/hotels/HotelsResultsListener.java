/*
 * Connects the date-picker and city-search callbacks to the results screen by passing each picked
 * option set or selected city, with the held activity, to static handlers on
 * HotelsResultsActivity; the anyTime flag is not passed on.
 */
package com.talraria.app.rental.hotels;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.POIsHotelOptsDatePicker;
import com.talraria.core.bank.result.AutoCompleteV2;

public final class HotelsResultsListener implements OnHotelCitySearchListener, POIsHotelOptsDatePicker.OnDatePickedListener {
    public final HotelsResultsActivity activity;

    public HotelsResultsListener(HotelsResultsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(POIsHotelOpts opts, boolean anyTime)
    {
        HotelsResultsActivity.onOptsPicked(activity, opts);
    }

    @Override
    public void onCitySelected(AutoCompleteV2 autoCompleteV2)
    {
        HotelsResultsActivity.onCityPicked(activity, autoCompleteV2);
    }
}
