/*
 * One callback object serves two pickers. Each method casts the stored activity to its own results
 * screen and forwards the side flag and options to that screen's static applyOptions. It must
 * therefore be built with the activity type matching the picker that calls it, or the cast throws
 * ClassCastException.
 */
package com.talraria.app.rental.car;

import com.talraria.app.core.OffLineActivity;

public final class CarRentalPickerCallback
        implements CarRentalPickUpOptionalPicker.CarRentalPickUpOptionalPickerCallback,
        CarRentalOptionalPicker.CarRentalOptionalPickerCallback {

    public final OffLineActivity activity;

    public CarRentalPickerCallback(OffLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicked(boolean isDepart, CarRentalOptions options) {
        CarRentalResultsActivity.applyOptions((CarRentalResultsActivity) activity, isDepart, options);
    }

    @Override
    public final void onOptionalPicked(boolean isDepart, CarRentalPickUpOptions options) {
        CarRentalPickUpResultsActivity.applyOptions((CarRentalPickUpResultsActivity) activity, isDepart, options);
    }
}
