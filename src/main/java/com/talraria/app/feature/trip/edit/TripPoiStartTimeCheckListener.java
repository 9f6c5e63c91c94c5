/*
 * Forwards each checked-state change of a compound button to the bottom sheet's
 * applyCustomEnabled, so the custom start-time state follows the checked value.
 */
package com.talraria.app.feature.trip.edit;

import android.widget.CompoundButton;

public final class TripPoiStartTimeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final TripPoiStartTimeBottomSheet bottomSheet;

    public TripPoiStartTimeCheckListener(TripPoiStartTimeBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TripPoiStartTimeBottomSheet.applyCustomEnabled(bottomSheet, isChecked);
    }
}
