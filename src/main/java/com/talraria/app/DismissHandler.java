/*
 * When a dialog is dismissed, asks MainActivity to clear the campaign dialog later, passing along
 * the DelayedActionRunnable this handler was built with.
 */
package com.talraria.app;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    private final DelayedActionRunnable callback;
    private final MainActivity activity;

    public DismissHandler(MainActivity mainActivity, DelayedActionRunnable card) {
        this.activity = mainActivity;
        this.callback = card;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity.clearCampaignDialogLater(activity, callback);
    }
}
