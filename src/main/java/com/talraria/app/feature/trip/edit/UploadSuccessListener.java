package com.talraria.app.feature.trip.edit;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * After an upload succeeds, looks up the download URL of the same storage reference and hands it
 * to DownloadUrlListener.
 */
public final class UploadSuccessListener implements OnSuccessListener {
    public final UploadTripCoverToFirebase uploadTrip;
    public final com.google.firebase.storage.StorageReference storageReference;

    public UploadSuccessListener(UploadTripCoverToFirebase uploadTripCoverToFirebase, com.google.firebase.storage.StorageReference reference) {
        this.uploadTrip = uploadTripCoverToFirebase;
        this.storageReference = reference;
    }

    @Override
    public final void onSuccess(Object result) {
        // A failed URL lookup reaches the uploader's callback as a failed upload. A reference at the
        // bucket root has no download URL, so getDownloadUrl() throws there.
        this.storageReference.getDownloadUrl().addOnSuccessListener(new DownloadUrlListener(this.uploadTrip)).addOnFailureListener(new UploadFailureListener(this.uploadTrip));
    }
}
