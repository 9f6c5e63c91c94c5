/*
 * Routes clicks from several picker controls through one listener class. The kind fixed at
 * construction chooses the action and decides which type the stored object is cast to. A mismatch
 * between kind and object type fails with ClassCastException at click time, not at construction.
 */
package com.talraria.app.feature.journals.picker;

import com.nguyenhoanglam.imagepicker.helper.PermissionHelper;

import android.Manifest;
import android.view.View;

/**
 * kind 0 asks for the camera permission, 1 goes back, 2 removes deleted images; for any other
 * kind, activity holds a MediaLocationPermissionAskListener.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Object activity;
    public final int kind;

    public ActivityClickListener(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {

                final JournalImagePickerActivity activity = (JournalImagePickerActivity) this.activity;

                // The same permission goes both to the check and, as a one-element array, to the
                // ask listener that handles the outcome.
                final String[] permission = new String[]{Manifest.permission.CAMERA};
                PermissionHelper.checkPermission(activity, Manifest.permission.CAMERA,
                        new MediaLocationPermissionAskListener(activity, permission));
                break;
            }
            case 1: {
                ((JournalImagePickerActivity) activity).onBackPressed();
                break;
            }
            case 2: {
                ((JournalImagePickerActivity) activity).onDone();
                break;
            }
            default:
                // Settings are opened for the activity held inside the listener, not for the
                // listener object itself.
                PermissionHelper.openAppSettings(((MediaLocationPermissionAskListener) activity).activity);
        }
    }
}
