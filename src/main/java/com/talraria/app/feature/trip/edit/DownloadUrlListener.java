/*
 * Passes the download URL of an uploaded cover to the uploader's callback as a string, together
 * with the uploader's context.
 */
package com.talraria.app.feature.trip.edit;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DownloadUrlListener implements OnSuccessListener {
    public final UploadTripCoverToFirebase uploadTrip;

    public DownloadUrlListener(UploadTripCoverToFirebase uploadTripCoverToFirebase) {
        this.uploadTrip = uploadTripCoverToFirebase;
    }

    @Override
    public final void onSuccess(Object result) {
        // A successful download-URL task yields a Uri, so the cast holds for that use.
        Uri uri = (Uri) result;
        this.uploadTrip.mCallback.onUploaded(this.uploadTrip.mContext, uri.toString());
    }
}
