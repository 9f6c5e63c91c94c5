package com.talraria.app.feature.trip.container.util;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.ContainerFileNoteBlockUploadRequest;
import com.talraria.core.bank.request.JournalCreateRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * One upload round of the text note service, run off the main thread: the note's changed blocks
 * are sent, the server's block results are applied to the note, the photos added by the round
 * are streamed to the note's upload url and committed. A refusal by the server (for example the
 * note removed or the edit lock expired) is broadcast as ACTION_EDIT_TEXT_NOTE_FAIL_STATUS with
 * its status code; the service's callback gets the outcome on the main thread.
 */
final class UploadFailCallback implements Runnable {

    private static final MediaType JSON = MediaType.Companion.get("application/json; charset=utf-8");

    private final UploadContainerFileNoteDataService service;
    private final ContainerFileNoteDictionary.BookingNoteWrapper note;
    private final UploadContainerFileNoteDataService.Callback callback;
    private final TripContainerRequest.TripContainer container;
    private final String noteId;
    private final ContainerFilesRequest.ContainerFile entryData;

    UploadFailCallback(UploadContainerFileNoteDataService service, ContainerFileNoteDictionary.BookingNoteWrapper note,
                       UploadContainerFileNoteDataService.Callback callback, TripContainerRequest.TripContainer container,
                       String noteId, ContainerFilesRequest.ContainerFile entryData) {
        this.service = service;
        this.note = note;
        this.callback = callback;
        this.container = container;
        this.noteId = noteId;
        this.entryData = entryData;
    }

    @Override
    public void run() {
        if (UploadContainerFileNoteDataService.Status.DISCARD.equals(note.mStatus)) {
            finish(UploadContainerFileNoteDataService.Status.DISCARD, false);
            return;
        }
        ContainerFileNoteDictionary.FileNoteBlockWrapper pending = note.findPendingBlock();
        ContainerFileNoteBlockUploadRequest request = new ContainerFileNoteBlockUploadRequest(service, note);
        if (request.isEmpty()) {
            finish(UploadContainerFileNoteDataService.Status.EMPTY, false);
            return;
        }
        String blockId = pending != null ? pending.getBlockId() : ContainerFileNoteDictionary.FileNoteBlockWrapper.BLOCK_ID_TITLE;
        try {
            OkHttpClient client = UploadContainerFileNoteDataService.createHttpClient();
            String url = String.format(ContainerFileNoteBlockUploadRequest.API_UPDATE_BOOKING_NOTE, container.id(), noteId, blockId);
            ContainerFileNoteBlockUploadRequest.FileNoteResult result = Result.GSON.fromJson(
                    execute(client, url, "PUT", RequestBody.create(request.toJson(), JSON)),
                    ContainerFileNoteBlockUploadRequest.FileNoteResult.class);
            if (result == null || !result.isOK()) {
                Intent refused = new Intent(UploadContainerFileNoteDataService.ACTION_EDIT_TEXT_NOTE_FAIL_STATUS)
                        .putExtra("status", result == null ? 0 : result.status());
                LocalBroadcastManager.getInstance(service).sendBroadcast(refused);
                note.incrementRetry();
                finish(UploadContainerFileNoteDataService.Status.FAIL, false);
                return;
            }
            ContainerFileNoteBlockUploadRequest.FileNoteData data = result.data();
            if (data != null) {
                note.setUpdatedAt(data.updatedAt());
                note.applyUploadResults(data.blocks());
                List<JournalCreateRequest.PHOTO> photos = request.allPhotos();
                if (data.uploadUrl() != null && !photos.isEmpty()) {
                    for (JournalCreateRequest.PHOTO photo : photos) {
                        executeOk(client, data.uploadUrl(), "POST", photoBody(photo));
                    }
                    executeOk(client, String.format(ContainerFileNoteBlockUploadRequest.API_UPDATE_BOOKING_NOTE_PHOTOS_COMMIT, container.id(), noteId, blockId),
                            "POST", RequestBody.create("{}", JSON));
                }
            }
            finish(UploadContainerFileNoteDataService.Status.SUCCESS, request.hasPendingPhotos());
        } catch (IOException | RuntimeException e) {
            note.incrementRetry();
            note.markFailedPhotos();
            finish(UploadContainerFileNoteDataService.Status.FAIL, false);
        }
    }

    /** The photo's file, streamed from its content uri. */
    private RequestBody photoBody(final JournalCreateRequest.PHOTO photo) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.Companion.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                Long size = photo.size();
                return size == null ? -1 : size;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Uri uri = photo.path() == null ? null : photo.path().getUri();
                if (uri == null) return;
                InputStream in = service.getContentResolver().openInputStream(uri);
                if (in == null) return;
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    private String execute(OkHttpClient client, String url, String method, RequestBody body) throws IOException {
        try (Response response = client.newCall(UploadContainerFileNoteDataService.createRequestBuilder(url).method(method, body).build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful() && text.isEmpty()) throw new IOException("HTTP " + response.code() + " for " + url);
            return text;
        }
    }

    private void executeOk(OkHttpClient client, String url, String method, RequestBody body) throws IOException {
        try (Response response = client.newCall(UploadContainerFileNoteDataService.createRequestBuilder(url).method(method, body).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
        }
    }

    private void finish(final String status, final boolean isRemoveNextId) {
        Util.postOnMainThread(() -> callback.handleResult(status, note, isRemoveNextId));
    }
}
