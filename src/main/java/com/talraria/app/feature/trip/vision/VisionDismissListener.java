/*
 * Flags a running sheet as cancelled when it is dismissed. Kind 0 marks a
 * VisionRunningCollectionsBottomSheet and any other kind marks a VisionRunningTripBottomSheet. It
 * always uses the dialog stored at construction, not the interface passed to onDismiss.
 */
package com.talraria.app.feature.trip.vision;

import android.app.Dialog;
import android.content.DialogInterface;

public final class VisionDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Dialog dialog;

    public VisionDismissListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                // The stored dialog must match the kind, or the cast throws on dismiss.
                VisionRunningCollectionsBottomSheet.markCancelled((VisionRunningCollectionsBottomSheet) dialog);
                break;
            default:
                VisionRunningTripBottomSheet.markCancelled((VisionRunningTripBottomSheet) dialog);
        }
    }
}
