/*
 * Forwards the options picker's result to SimWiFiResultsActivity.onOptionsUpdated for the activity
 * it was built with.
 */
package com.talraria.app.rental.network;

public final class PickerCallback implements SimWiFiOptionalPicker.SimWiFiOptionalPickerCallback {
    public final SimWiFiResultsActivity activity;

    public PickerCallback(SimWiFiResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(boolean changed, SimWiFiOptions opts) {
        SimWiFiResultsActivity.onOptionsUpdated(activity, changed, opts);
    }
}
