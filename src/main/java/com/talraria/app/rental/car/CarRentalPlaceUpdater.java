/*
 * A Runnable that, when run, writes the name of the options' selected place into the results
 * activity's place field, or clears the field when nothing is selected.
 */
package com.talraria.app.rental.car;

public final class CarRentalPlaceUpdater implements Runnable {

    public final CarRentalResultsActivity activity;
    public final CarRentalOptions options;

    public CarRentalPlaceUpdater(CarRentalResultsActivity activity, CarRentalOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void run() {
        CarRental.ProductCarRentalPoi poi = options.getSelectedPoi();
        activity.mPlace.setText(poi == null ? null : poi.name());
    }
}
