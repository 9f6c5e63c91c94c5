/*
 * Click handler for a Snackbar action. It runs a wrapped listener and dismisses the snackbar, with
 * the behaviour chosen by an integer kind fixed at construction. The two-argument constructor
 * always uses kind 0, while the three-argument one takes any kind: 1 hands the snackbar, listener
 * and view to PoiBank, and every other value calls the listener directly before dismissing.
 */
package com.talraria.app.feature.invite.enter;

import android.view.View;

import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

public final class ActionClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final Snackbar snackbar;
    public final int kind;

    /**
     * InvitedHintActivity's retry snackbars use this form, and kind 0 is the only path that
     * tolerates a null listener.
     */
    public ActionClickListener(View.OnClickListener listener, Snackbar snackbar)
    {
        kind = 0;
        this.listener = listener;
        this.snackbar = snackbar;
    }

    public ActionClickListener(Snackbar snackbar, View.OnClickListener listener, int kind) {
        this.kind = kind;
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = this.listener;
        Snackbar snackbar = this.snackbar;

        switch (kind) {
            case 0:
                if (listener != null) {
                    listener.onClick(v);
                }
                snackbar.dismiss();
                return;

            case 1:
                PoiBank.onSnackbarAction(snackbar, listener, v);
                return;

            // Here the listener must be non-null.
            default:
                listener.onClick(v);
                snackbar.dismiss();
                return;
        }
    }
}
