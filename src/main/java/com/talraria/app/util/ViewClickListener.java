package com.talraria.app.util;

import android.app.Activity;
import android.view.View;

import k6.l_2;

/**
 * Snackbar action. Kind 0 acts on an Activity target. Other kinds dismiss the bar, then rerun
 * SideMenuUtil's trip update check.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final l_2 dialog;

    public ViewClickListener(Object target, l_2 dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        l_2 dialog = this.dialog;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                com.google.common.util.concurrent.f_2.m((Activity) target);
                dialog.b(3);
                return;
            default:
                SideMenuUtil sideMenuUtil = (SideMenuUtil) target;
                dialog.b(3);
                sideMenuUtil.checkTripUpdates();
                return;
        }
    }
}
