/*
 * Hands a taken photo back to the picker. With no imagePath the callback gets showImages(null) at
 * once. Otherwise the file's path goes to the media scanner, and ScanCompletionListener, given
 * this module, the callback, the activity and the Uri, carries on once the scan ends.
 */
package com.talraria.app.feature.journals.picker;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class DefaultCameraModule implements CameraModule, Serializable{

    protected String imagePath;

    @Override
    public final void bindCamera(JournalImagePickerActivity activity, PickerResultHandler callback) {

        if (imagePath == null) {
            callback.showImages(null);
        } else {
            Uri mImageUri = Uri.parse(new File(imagePath).toString());
            if (mImageUri != null) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(),
                        new String[]{mImageUri.getPath()},
                        null /*mimeTypes*/,
                        new ScanCompletionListener(this, callback, activity, mImageUri));
            }
        }
    }
}
