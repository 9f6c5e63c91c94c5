/*
 * Bridges two callback interfaces to the V2 editor activity. When a note data intent is received,
 * it reports an upload failure. Activity results go by kind. Kind 1 treats the result as the
 * picked photo list. Any other kind treats the result as a permission outcome and opens the photo
 * picker.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.util.Shot;

import java.util.List;

public final class TripEditorDataListener implements TextNoteDataReceiver.TextNoteDataListener, ActivityResultCallback {

    public final int kind;
    public final TripTextEditorV2Activity activity;

    public TripEditorDataListener(TripTextEditorV2Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        TripTextEditorV2Activity.onUploadFailReceived(activity, intent);
    }

    @Override
    public void onActivityResult(Object result) {
        TripTextEditorV2Activity target = activity;
        switch (kind) {
            case 1:
                // The result must be a List here; other result types throw on the cast.
                TripTextEditorV2Activity.onPhotosPicked(target, (List) result);
                break;
            default:
                // pickPhotos runs only when hasMissingPermission reports no storage
                // permission as missing.
                if (!Shot.hasMissingPermission(target, Shot.getStoragePermissions())) {
                    target.pickPhotos();
                }
        }
    }
}
