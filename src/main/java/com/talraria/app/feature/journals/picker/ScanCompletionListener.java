/*
 * Runs when the media scanner finishes with a camera capture. It wraps the captured file as one
 * ImageExt, gives that one-item list to PickerResultHandler.showImages, and then revokes the URI
 * permission on the activity.
 */
package com.talraria.app.feature.journals.picker;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DefaultCameraModule cameraModule;
    public final PickerResultHandler listener;
    public final JournalImagePickerActivity activity;
    public final Uri uri;

    public ScanCompletionListener(DefaultCameraModule cameraModule, PickerResultHandler listener, JournalImagePickerActivity activity, Uri uri) {
        this.cameraModule = cameraModule;
        this.listener = listener;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A reported path is replaced by the module's own capture path
        String imagePath = path != null ? this.cameraModule.imagePath : path;
        ArrayList parcelables = new ArrayList();
        // Keeps the part after the last separator, so /x/DCIM/a.jpg yields a.jpg; a path with no
        // separator is used whole.
        String filename = imagePath.contains(File.separator) ? imagePath.substring(imagePath.lastIndexOf(File.separator) + 1) : imagePath;
        parcelables.add(new ImageExt(0, filename, imagePath));
        this.listener.showImages(parcelables);
        // Revokes the Uri captured at construction, not the one the scanner passes in.
        this.activity.revokeUriPermission(this.uri, 3);
    }
}
