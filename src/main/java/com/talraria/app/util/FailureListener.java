/*
 * Routes a task failure by kind. Kind 0 passes the exception to
 * GpsSettingsUtil.handleResolvableException, and any other kind fails a TaskCompletionSource with
 * it.
 */
package com.talraria.app.util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FailureListener implements OnFailureListener {
    public final int kind;
    public final Object target;

    public FailureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e10) {
        switch(kind) {
            case 0: GpsSettingsUtil.handleResolvableException((GpsSettingsUtil) target, e10); break;
            // Every nonzero kind lands here, so the target must be a TaskCompletionSource.
            // Completing that source with the exception also fails its task.
            default: ((TaskCompletionSource) target).setException(e10); break;
        }
    }
}
