/*
 * Runs one of four UI or upload actions on a target object, picked by the integer kind given at
 * construction. Kind 0 refreshes the trip map adapter, kind 1 resizes a trip cover image and
 * uploads it to Firebase Storage, kind 2 applies the map panel margin, and any other kind
 * dismisses a time picker. The target is cast to the type that matches the kind, so pairing a kind
 * with a target of another type throws ClassCastException.
 */
package com.talraria.app.feature.trip.edit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.RequestBodyExt2;

import java.io.File;
import java.io.UnsupportedEncodingException;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public final class TripEditRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TripEditRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0 : TripPlansEditActivity.getTripPlansOnMapUtils((TripPlansEditActivity) target).refreshMapAdapter(); break;
            case 1 : {
                final UploadTripCoverToFirebase upload = (UploadTripCoverToFirebase) target;

                // Resizing comes first; when it yields no file, the upload callback reports
                // failure and returns before Firebase Storage is touched.
                File file = RequestBodyExt2.resizeBitmap(upload.mContext, upload.mUploadFilePath, Bitmap.CompressFormat.JPEG);

                if (file == null || !file.exists()) {
                    upload.mCallback.onUploadFailed();
                    return;
                }

                // The default app's storage bucket; without a bucket name getReference() throws.
                FirebaseStorage storage = FirebaseStorage.getInstance();

                Uri fileUri = Uri.fromFile(file);

                // The object name comes from the current time in milliseconds, so two uploads
                // started in the same millisecond map to the same path.
                String childName = "tripCovers/" + System.currentTimeMillis() + ".jpg";

                StorageReference reference = storage.getReference().child(childName);

                // putFile starts the upload asynchronously, and the listeners added next receive
                // its outcome.
                UploadTask task = reference.putFile(fileUri);

                UploadFailureListener failureListener = new UploadFailureListener(upload);
                task.addOnFailureListener(failureListener);

                UploadSuccessListener successListener = new UploadSuccessListener(upload, reference);
                task.addOnSuccessListener(successListener);

                // The resized file is deleted only when the JVM exits, not here, so the running
                // upload can still read it.
                file.deleteOnExit();
                break;
            }
            case 2 : TripPlansEditBottomSheetManger.applyMapPanelMargin(((TripPlansEditBottomSheetManger) target)); break;
            // Every kind other than 0, 1 and 2 lands here.
            default: ((TripTimePicker) target).dismissPicker();
        }
    }
}
