/*
 * Adapts two callbacks to a single target: a TripPoiStartTimeBottomSheet for time selections and
 * an AskEditCover for activity results. Each callback casts target to its own type.
 */
package com.talraria.app.feature.trip.edit;

import androidx.activity.result.ActivityResult;

public final class TripTimeCallbackAdapter implements androidx.activity.result.ActivityResultCallback, TripTimePicker.TimeSelectedCallback {
    public final Object target;

    public TripTimeCallbackAdapter(final Object target) {
        this.target = target;
    }

    @Override
    public void onTimeSelected(final long value, final String mode) {
        final TripPoiStartTimeBottomSheet sheet = (TripPoiStartTimeBottomSheet) target;
        // "UPDATE_START_TIME" sets the arrival time, "UPDATE_STAY_TIME" updates the stay time, and
        // any other mode is ignored; mode must be non-null because equals is called on it.
        if (!mode.equals("UPDATE_START_TIME")) {
            if (mode.equals("UPDATE_STAY_TIME")) {
                sheet.updateStayTime(value);
            }
        } else {
            sheet.setArrivalTime(value);
        }
    }

    @Override
    public void onActivityResult(final Object result) {
        final AskEditCover sheet = (AskEditCover) target;
        AskEditCover.handleDefaultCoverResult(sheet, (ActivityResult) result);
    }

}
