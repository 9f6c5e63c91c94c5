package com.talraria.app;

/**
 * A parse failure shows an oops snackbar. A success goes through returnToMyTripsOrScan.
 */
public final class BarcodeParseCallback implements BarcodeParse.BarcodeParseSuccessListener, BarcodeParse.BarcodeParseFailListener {
    private final MainActivity activity;

    public BarcodeParseCallback(MainActivity act) {
        activity = act;
    }

    public final void onFail() {
        activity.showSnackBar(R.string.snack_oops, -1);
    }

    public final void onSuccess() {
        MainActivity.returnToMyTripsOrScan(activity);
    }
}
