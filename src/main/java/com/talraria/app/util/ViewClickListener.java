/*
 * Handles a click on a snackbar action, with the behavior chosen by kind. Kind 0 calls
 * PermissionHelper.openAppSettings with the Activity target. Any other kind treats the target as a
 * SideMenuUtil and repeats its trip-update check. Both paths dismiss the snackbar.
 */
package com.talraria.app.util;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Snackbar dialog;

    public ViewClickListener(Object target, Snackbar dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Snackbar dialog = this.dialog;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                PermissionHelper.openAppSettings((Activity) target);
                dialog.dismiss();
                return;
            default:
                SideMenuUtil sideMenuUtil = (SideMenuUtil) target;
                // The retry checks the network and member again, so while still offline it does
                // nothing and no new snackbar appears.
                dialog.dismiss();
                sideMenuUtil.checkTripUpdates();
                return;
        }
    }
}
