/*
 * Shows a long no-attractions toast and then dismisses the add sheet captured at construction,
 * both in a single run() call.
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;
import android.widget.Toast;

import com.talraria.app.R;

public final class VisionNoResultsRunnable implements Runnable {

    public final VisionAddBottomSheet sheet;
    public final Context context;

    public VisionNoResultsRunnable(VisionAddBottomSheet sheet, Context context) {
        this.sheet = sheet;
        this.context = context;
    }

    @Override
    public void run() {
        // The toast is shown first; a toast is not tied to the dialog's window, so dismissing the
        // sheet afterwards does not hide it.
        Toast.makeText(context, R.string._there_are_no_attractions_found, Toast.LENGTH_LONG).show();
        sheet.dismiss();
    }
}
