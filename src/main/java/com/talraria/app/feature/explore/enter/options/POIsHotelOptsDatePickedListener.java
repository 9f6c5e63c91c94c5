/*
 * Date-picked callback that forwards the chosen hotel options to the owning POIsOptionsHelper,
 * which applies them through applyHotelOpts. It holds no state of its own beyond that helper
 * reference.
 */
package com.talraria.app.feature.explore.enter.options;

import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.POIsHotelOptsDatePicker;

public final class POIsHotelOptsDatePickedListener implements POIsHotelOptsDatePicker.OnDatePickedListener {

    public final POIsOptionsHelper optionsHelper;

    public POIsHotelOptsDatePickedListener(POIsOptionsHelper optionsHelper) {
        this.optionsHelper = optionsHelper;
    }

    @Override
    public final void onDatePicked(POIsHotelOpts poiHotelOpts, boolean hasPrice) {
        optionsHelper.applyHotelOpts(poiHotelOpts);
    }
}
