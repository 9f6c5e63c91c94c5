package com.talraria.app.feature.trip.options;

import android.view.View;

import k6.l_2;

/**
 * Snackbar action that dismisses its own snackbar.
 */
public final class SnackbarActionListener implements View.OnClickListener{
    public final int mode;
    public final l_2 snackbar;

    public SnackbarActionListener(l_2 snackbar, int mode) {
        this.mode = mode;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        // 3: dismissed by the user's action
        switch (mode) {
            // Every mode currently dismisses the same way.
            case 0:
                snackbar.b(3);
                break;
            default:
                snackbar.b(3);
                break;
        }
    }
}
