/*
 * Reports a failed storage task to the uploader's callback as a failed upload.
 */
package com.talraria.app.feature.trip.edit;

import com.google.android.gms.tasks.OnFailureListener;

public final class UploadFailureListener implements OnFailureListener {
    public final UploadTripCoverToFirebase uploadTrip;

    public UploadFailureListener(UploadTripCoverToFirebase uploadTripCoverToFirebase) {
        this.uploadTrip = uploadTripCoverToFirebase;
    }

    @Override
    public final void onFailure(Exception exc) {
        // The exception is dropped, so the callback learns only that the upload failed.
        this.uploadTrip.mCallback.onUploadFailed();
    }
}
