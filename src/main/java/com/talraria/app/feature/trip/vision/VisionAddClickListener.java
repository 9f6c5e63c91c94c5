/*
 * Routes taps on the add sheet by view id. The done button starts a TripTaskRunnable on a new
 * thread with the sheet, text field, link, context and callback. The how-used button opens a coach
 * sheet for the same link. Any other view closes the sheet. All five values are fixed at
 * construction and are read unchanged on each click.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.trip.task.TripTaskRunnable;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.vision.VisionCallback;

public final class VisionAddClickListener implements View.OnClickListener {

    public final VisionAddBottomSheet sheet;
    public final EditText editText;
    public final String link;
    public final Context context;
    public final VisionCallback callback;

    public VisionAddClickListener(VisionAddBottomSheet sheet, EditText editText, String link, Context context, VisionCallback callback) {
        this.sheet = sheet;
        this.editText = editText;
        this.link = link;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = sheet;
        EditText editText = this.editText;
        String link = this.link;
        Context context = this.context;
        VisionCallback callback = this.callback;

        // A switch on R.id values needs them to be compile-time constants, which they are in an
        // application module.
        switch (view.getId()) {
            case R.id.done:
                Util.postOnNewThread("", new TripTaskRunnable(dialog, editText, link, context, callback, 8));
                break;
            case R.id.howUsed:
                // Each tap builds and shows a new coach sheet, so repeated taps stack separate
                // sheets.
                new VisionCoachBottomSheet(context, true, link, callback).show();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
