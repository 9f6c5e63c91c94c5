/*
 * Serves three AskEditCover launch results from one ActivityResultCallback class, with kind
 * choosing the handler and the sheet and host activity passed to each.
 */
package com.talraria.app.feature.trip.edit;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

public final class AskEditCoverResultCallback implements androidx.activity.result.ActivityResultCallback {

    public final int kind;
    public final AskEditCover sheet;
    public final FragmentActivity host;

    public AskEditCoverResultCallback(final AskEditCover sheet, final FragmentActivity host, final int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.host = host;
    }

    @Override
    public void onActivityResult(final Object result) {
        // Kind 0 ignores the result object, kind 1 casts it to ActivityResult, and any other kind
        // casts it to Uri, so the kind must match what the launcher returns or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                AskEditCover.handlePermissionResult(sheet, host);
                break;
            case 1:
                AskEditCover.handleCropResult(sheet, host, (ActivityResult) result);
                break;
            default:
                AskEditCover.handlePickedImage(sheet, host, (Uri) result);
                break;
        }
    }
}
