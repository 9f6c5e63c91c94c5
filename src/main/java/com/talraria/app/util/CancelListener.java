/*
 * Handles a cancelled task by the value of kind. Kind 0 notifies a GpsSettingsUtil target, and any
 * other kind cancels a CancellationTokenSource target.
 */
package com.talraria.app.util;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelListener implements OnCanceledListener {
    public final int kind;
    public final Object target;

    public CancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCanceled() {
        switch(kind) {
            case 0: GpsSettingsUtil.notifyCancel((GpsSettingsUtil) target); break;
            // Every nonzero kind ends up here, so the target must be a CancellationTokenSource or
            // the cast throws.
            default: ((CancellationTokenSource) target).cancel(); break;
        }
    }
}
