package com.talraria.app.feature.trip.edit;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * After an upload succeeds, looks up the download URL of the same storage reference and hands it
 * to DownloadUrlListener.
 */
public final class UploadSuccessListener implements OnSuccessListener {
    public final UploadTripCoverToFirebase uploadTrip;
    public final com.google.firebase.storage.d_2 storageReference;

    public UploadSuccessListener(UploadTripCoverToFirebase uploadTripCoverToFirebase, com.google.firebase.storage.d_2 reference) {
        this.uploadTrip = uploadTripCoverToFirebase;
        this.storageReference = reference;
    }

    @Override
    public final void onSuccess(Object obj) {
        com.google.firebase.storage.d_2 reference = this.storageReference;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        B8.i downloadUrlTask = new B8.i(11);
        downloadUrlTask.b = reference;
        downloadUrlTask.c = taskCompletionSource;
        Uri uri = reference.a;
        // Rebuilding the uri with an empty path gives the bucket root; 47 is '/', so each side
        // reduces to its last path segment.
        Uri build = uri.buildUpon().path("").build();
        com.google.android.gms.common.internal.C_2.a("storageUri cannot be null", build != null);
        com.google.firebase.storage.b_2 storage = reference.b;
        com.google.android.gms.common.internal.C_2.a("FirebaseApp cannot be null", storage != null);
        String path = build.getPath();
        int lastIndexOf = path.lastIndexOf(47);
        if (lastIndexOf != -1) {
            path = path.substring(lastIndexOf + 1);
        }
        String path2 = uri.getPath();
        int lastIndexOf2 = path2.lastIndexOf(47);
        // Equal last segments mean the reference is the root; for "/covers/a.jpg" the segment
        // "a.jpg" differs from the root's "", so the lookup proceeds.
        if (!path.equals(lastIndexOf2 != -1 ? path2.substring(lastIndexOf2 + 1) : path2)) {
            Object unused = F7.e_2.f;
            D6.g_2 app = storage.a;
            app.a();
            s7.b_2 authProvider = storage.b;
            N6.a_2 auth = authProvider != null ? (N6.a_2) authProvider.get() : null;
            s7.b_2 appCheckProvider = storage.c;
            L6.a_2 appCheck = appCheckProvider != null ? (L6.a_2) appCheckProvider.get() : null;
            downloadUrlTask.d = new F7.e_2(app.a_4, auth, appCheck, 120000L);
            W0.C_2.a.execute(downloadUrlTask);
            // Only a successful URL lookup reaches the uploader's callback.
            taskCompletionSource.getTask().addOnSuccessListener(new DownloadUrlListener(this.uploadTrip));
            return;
        }
        // A reference at the bucket root has no download URL, so this throws instead.
        throw new IllegalArgumentException("getDownloadUrl() is not supported at the root of the bucket.");
    }
}
