/*
 * Bridges barcode-parse outcomes back to MainActivity: a failure shows a short error snackbar, and
 * a success hands the activity to MainActivity's static return-to-trips-or-scan routine.
 */
package com.talraria.app;

import com.google.android.material.snackbar.Snackbar;

public final class BarcodeParseCallback implements BarcodeParse.BarcodeParseSuccessListener, BarcodeParse.BarcodeParseFailListener {
    private final MainActivity activity;

    public BarcodeParseCallback(MainActivity act) {
        activity = act;
    }

    public final void onFail() {
        activity.showSnackBar(R.string.snack_oops, Snackbar.LENGTH_SHORT);
    }

    public final void onSuccess() {
        MainActivity.returnToMyTripsOrScan(activity);
    }
}
