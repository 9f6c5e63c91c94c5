package com.talraria.app.feature.trip.edit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.talraria.app.util.settings.InjectCallback;
import com.talraria.core.RequestBodyExt2;

import java.io.File;
import java.io.UnsupportedEncodingException;

import kotlin.comparisons.ComparisonsKt;

/**
 * Runs one of several actions on target. kind picks the action and fixes target's type, so a
 * mismatched pair fails with ClassCastException.
 */
public final class TripEditRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TripEditRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        // Kinds 0, 1 and 2 have their own branch. Every other value dismisses a TripTimePicker.
        switch (kind) {
            case 0 : TripPlansEditActivity.editHelper(((TripPlansEditActivity$9) target).this$0).refreshMapAdapter(); break;
            case 1 : {
                final UploadTripCoverToFirebase upload = (UploadTripCoverToFirebase) target;

                File file = RequestBodyExt2.resizeBitmap(upload.mContext, upload.mUploadFilePath, Bitmap.CompressFormat.PNG);

                // If resizing yields no file, the caller gets onFail and no storage work starts.
                if (file == null || !file.exists()) {
                    upload.mCallback.onFail();
                    return;
                }

                D6.g_2 application = D6.g_2.d();
                application.a();
                D6.i options = application.c;

                // Resolve the storage instance, using the configured bucket when there is one
                com.google.firebase.storage.b_2 storage;
                if (options.f == null) {
                    storage = com.google.firebase.storage.b_2.a(application, null);
                } else {
                    try {
                        application.a();
                        storage = com.google.firebase.storage.b_2.a(application, f1.f_2.h("gs://" + options.f));
                    } catch (UnsupportedEncodingException unused) {
                        throw new IllegalArgumentException("The storage Uri could not be parsed.");
                    }
                }

                String bucket = storage.d;
                // An empty bucket throws here, so bucket is non-empty from this point on.
                if (TextUtils.isEmpty(bucket)) {
                    throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
                }

                Uri rootUri = new Uri.Builder().scheme("gs").authority(bucket).path("/").build();
                com.google.android.gms.common.internal.C_2.k(rootUri, "uri must not be null");

                boolean isEmpty = TextUtils.isEmpty(bucket);

                // rootUri was built with bucket as its authority, so this comparison holds here.
                com.google.android.gms.common.internal.C_2.a("The supplied bucketname does not match the storage bucket of the current instance.", isEmpty || (rootUri.getAuthority().equalsIgnoreCase(bucket)));

                Uri fileUri = Uri.fromFile(file);

                // Example: at 1700000000000 ms the object path is "tripCovers/1700000000000.jpg".
                String childName = "tripCovers/" + System.currentTimeMillis() + ".jpg";

                com.google.android.gms.common.internal.C_2.a("childName cannot be null or empty", !TextUtils.isEmpty(childName));

                String normalizedName = ComparisonsKt.q(childName);
                Uri.Builder buildUpon = rootUri.buildUpon();

                String encodedPath;
                if (TextUtils.isEmpty(normalizedName)) {
                    encodedPath = "";
                } else {
                    String encode = Uri.encode(normalizedName);
                    com.google.android.gms.common.internal.C_2.j(encode);
                    // Uri.encode escapes '/' as %2F. Restoring it keeps "tripCovers" a path
                    // segment rather than part of one escaped name.
                    encodedPath = encode.replace("%2F", "/");
                }

                Uri childUri = buildUpon.appendEncodedPath(encodedPath).build();
                com.google.firebase.storage.d_2 reference = new com.google.firebase.storage.d_2(childUri, storage);

                com.google.android.gms.common.internal.C_2.a("uri cannot be null", fileUri != null);
                com.google.firebase.storage.i task = new com.google.firebase.storage.n_2(reference, fileUri);

                if (task.e(2)) {
                    InjectCallback injectCallback = new InjectCallback(task, 12);
                    W0.C_2.b.execute(injectCallback);
                }

                // Failure and success listeners report back through the same upload object.
                UploadFailureListener failureListener = new UploadFailureListener(upload);
                task.c.a(null, null, failureListener);

                UploadSuccessListener successListener = new UploadSuccessListener(upload, reference);
                task.b.a(null, null, successListener);

                // The resized file is removed only when the VM exits, not when this method
                // returns.
                file.deleteOnExit();
                break;
            }
            case 2 : TripPlansEditBottomSheetManger.applyMapPanelMargin(((TripPlansEditBottomSheetManger) target)); break;
            default: ((TripTimePicker) target).dismissPicker();
        }
    }
}
