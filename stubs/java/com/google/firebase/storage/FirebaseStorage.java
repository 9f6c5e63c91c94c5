// Stand-in for com.google.firebase:firebase-storage (FirebaseStorage), which no registry serves
// here. One instance per app and bucket (the bucket comes from the FirebaseApp's options).
// Uploads go over HTTP to the Firebase Storage REST paths (POST {host}/v0/b/{bucket}/o?name=
// {path}); the host is Firebase's unless the system property "firebase.storage.emulator"
// ("host:port") is set, when they go to that server over plain http.
package com.google.firebase.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final String DEFAULT_HOST = "https://firebasestorage.googleapis.com";
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    private final String bucket;

    private FirebaseStorage(FirebaseApp app, String bucket) {
        this.app = app;
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        String bucket = app.getOptions().getStorageBucket();
        return getInstance(app, TextUtils.isEmpty(bucket) ? null : "gs://" + bucket);
    }

    public static synchronized FirebaseStorage getInstance(FirebaseApp app, String url) {
        String bucket = null;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (!"gs".equalsIgnoreCase(uri.getScheme())) {
                throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
            }
            bucket = uri.getAuthority();
        }
        String key = app.getName() + "/" + bucket;
        FirebaseStorage storage = INSTANCES.get(key);
        if (storage == null) {
            storage = new FirebaseStorage(app, bucket);
            INSTANCES.put(key, storage);
        }
        return storage;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public StorageReference getReference() {
        if (TextUtils.isEmpty(bucket)) {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
        return new StorageReference(new Uri.Builder().scheme("gs").authority(bucket).path("/").build(), this);
    }

    /** The base of the REST paths: the emulator's when the property is set, else Firebase's. */
    String baseUrl() {
        String emulator = System.getProperty("firebase.storage.emulator");
        return TextUtils.isEmpty(emulator) ? DEFAULT_HOST : "http://" + emulator;
    }
}
