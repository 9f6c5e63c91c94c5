// Stand-in for com.google.firebase:firebase-storage (UploadTask), which no registry serves here.
// It reads the bytes of the file or content uri and, on a background
// thread, POSTs them to {host}/v0/b/{bucket}/o?name={path} (the Firebase Storage REST upload);
// a 2xx answer succeeds with a TaskSnapshot, anything else fails the task with a StorageException.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FirebaseStorage-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final StorageReference reference;

    private UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    static UploadTask start(StorageReference reference, Uri file) {
        UploadTask task = new UploadTask(reference);
        UPLOADS.execute(() -> {
            try {
                byte[] body = read(reference, file);
                post(reference, body);
                task.source.setResult(new TaskSnapshot(reference, body.length));
            } catch (Exception e) {
                task.source.setException(e instanceof StorageException ? e : new StorageException("upload failed: " + e.getMessage(), e));
            }
        });
        return task;
    }

    private static byte[] read(StorageReference reference, Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : reference.getStorage().getApp().getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void post(StorageReference reference, byte[] body) throws IOException, StorageException {
        String url = reference.getStorage().baseUrl() + "/v0/b/" + Uri.encode(reference.getBucket())
                + "/o?uploadType=media&name=" + Uri.encode(reference.objectName());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new StorageException("upload answered HTTP " + code, null);
            }
            connection.getInputStream().close();
        } finally {
            connection.disconnect();
        }
    }

    public static class TaskSnapshot {
        private final StorageReference reference;
        private final long bytes;

        TaskSnapshot(StorageReference reference, long bytes) {
            this.reference = reference;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytes;
        }

    }
}
