// Stand-in for com.google.firebase:firebase-storage (StorageReference), which no registry serves
// here: a gs://bucket/path location; putFile uploads to it and getDownloadUrl answers the
// url that serves the stored object ({host}/v0/b/{bucket}/o/{path}?alt=media).
package com.google.firebase.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final Uri storageUri;
    private final FirebaseStorage storage;

    StorageReference(Uri storageUri, FirebaseStorage storage) {
        this.storageUri = storageUri;
        this.storage = storage;
    }

    public StorageReference child(String pathString) {
        if (TextUtils.isEmpty(pathString)) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder normalized = new StringBuilder();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                normalized.append('/').append(segment);
            }
        }
        String base = getPath().equals("/") ? "" : getPath();
        return new StorageReference(storageUri.buildUpon().path(base + normalized).build(), storage);
    }

    public String getBucket() {
        return storageUri.getAuthority();
    }

    public String getPath() {
        String path = storageUri.getPath();
        return TextUtils.isEmpty(path) ? "/" : path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putFile(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        return UploadTask.start(this, uri);
    }

    public Task<Uri> getDownloadUrl() {
        if (getPath().equals("/")) {
            throw new IllegalArgumentException("getDownloadUrl() is not supported at the root of the bucket.");
        }
        return Tasks.forResult(Uri.parse(objectUrl() + "?alt=media"));
    }

    /** {host}/v0/b/{bucket}/o/{path}, the REST url of this object. */
    String objectUrl() {
        return storage.baseUrl() + "/v0/b/" + Uri.encode(getBucket()) + "/o/" + Uri.encode(objectName());
    }

    /** The object's name in its bucket: the path without its leading '/'. */
    String objectName() {
        return getPath().substring(1);
    }

    @Override
    public String toString() {
        return "gs://" + getBucket() + getPath();
    }
}
