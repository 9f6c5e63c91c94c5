/*
 * Click listener for a snackbar action that dismisses the snackbar it was built with. Both mode
 * branches do the same thing.
 */
package com.talraria.app.feature.trip.options;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionListener implements View.OnClickListener{
    public final int mode;
    public final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar, int mode) {
        this.mode = mode;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        // 3: dismissed by the user's action
        switch (mode) {
            case 0:
                snackbar.dismiss();
                break;
            default:
                snackbar.dismiss();
                break;
        }
    }
}
