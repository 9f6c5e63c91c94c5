package com.talraria.app.feature.trip.container.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talraria.app.R;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.ContainerFileNoteBlockUploadRequest;
import com.talraria.core.bank.request.ContainerFileUploadRequest;
import com.talraria.core.bank.request.JournalCreateRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One upload round of the files service, run off the main thread: the note's pending files are
 * announced to the container (the server answers with the created files and their upload urls),
 * each file is streamed to its url, and the upload is committed. The screens hear of the created
 * files, the progress and a failure by local broadcast; the service's callback gets the outcome on
 * the main thread.
 */
final class UploadFileTask implements Runnable {

    private static final MediaType JSON = MediaType.Companion.get("application/json; charset=utf-8");

    private final UploadContainerFilesDataService service;
    private final ContainerFileNoteDictionary.BookingNoteWrapper note;
    private final String type;
    private final UploadContainerFilesDataService.Callback callback;
    private final TripContainerRequest.TripContainer container;

    UploadFileTask(UploadContainerFilesDataService service, ContainerFileNoteDictionary.BookingNoteWrapper note, String type,
                   UploadContainerFilesDataService.Callback callback, TripContainerRequest.TripContainer container) {
        this.service = service;
        this.note = note;
        this.type = type;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void run() {
        if (UploadContainerFilesDataService.Status.DISCARD.equals(note.mStatus)) {
            finish(UploadContainerFilesDataService.Status.DISCARD, false);
            return;
        }
        note.findPendingBlock();
        ContainerFileUploadRequest request = new ContainerFileUploadRequest(service, note, type);
        if (request.isEmpty()) {
            finish(UploadContainerFilesDataService.Status.EMPTY, false);
            return;
        }
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(service);
        try {
            OkHttpClient client = UploadContainerFilesDataService.createHttpClient();
            String url = String.format(ContainerFileUploadRequest.API_UPLOAD_CONTAINER_FILES, container.id());
            JsonArray data = JsonParser.parseString(execute(client, url, RequestBody.create(request.toJson(), JSON)))
                    .getAsJsonObject().getAsJsonArray("data");

            ArrayList<ContainerFilesRequest.ContainerFile> files = new ArrayList<>();
            List<ContainerFileNoteBlockUploadRequest.FileNoteData> uploads = new ArrayList<>();
            for (JsonElement element : data) {
                files.add(Result.GSON.fromJson(element, ContainerFilesRequest.ContainerFile.class));
                uploads.add(Result.GSON.fromJson(element, ContainerFileNoteBlockUploadRequest.FileNoteData.class));
            }
            broadcasts.sendBroadcast(new Intent(UploadContainerFilesDataService.ACTION_ADD_FILE_CREATED)
                    .putParcelableArrayListExtra(UploadContainerFilesDataService.DATA_ADD_FILE, files));

            List<JournalCreateRequest.PHOTO> photos = request.allPhotos();
            JsonArray ids = new JsonArray();
            for (int i = 0; i < uploads.size() && i < photos.size(); i++) {
                ContainerFileNoteBlockUploadRequest.FileNoteData upload = uploads.get(i);
                if (upload.uploadUrl() != null) {
                    execute(client, upload.uploadUrl(), new UploadRequestBody(service, photos.get(i), container, upload));
                }
                ids.add(upload.id());
                broadcasts.sendBroadcast(new Intent(UploadContainerFilesDataService.ACTION_ADD_FILE_PROGRESS_STATUS)
                        .putExtra("chat_id", container.chatId())
                        .putExtra(UploadContainerFilesDataService.DATA_ADD_FILE_ID, upload.id())
                        .putExtra(UploadContainerFilesDataService.DATA_ADD_FILE, 100));
            }

            JsonObject commit = new JsonObject();
            commit.add("ids", ids);
            execute(client, String.format(ContainerFileUploadRequest.API_UPLOAD_CONTAINER_FILES_COMMIT, container.id()),
                    RequestBody.create(commit.toString(), JSON));

            for (ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper : note.getBlockWrappers().values()) {
                wrapper.clearUploading();
            }
            finish(UploadContainerFilesDataService.Status.SUCCESS, !files.isEmpty());
        } catch (IOException | RuntimeException e) {
            note.incrementRetry();
            note.markFailedPhotos();
            ArrayList<Integer> messages = new ArrayList<>();
            messages.add(R.string.upload_fail);
            broadcasts.sendBroadcast(new Intent(UploadContainerFilesDataService.ACTION_ADD_FILE_FAIL_STATUS)
                    .putIntegerArrayListExtra(UploadContainerFilesDataService.DATA_ADD_FILE, messages));
            finish(UploadContainerFilesDataService.Status.FAIL, false);
        }
    }

    private String execute(OkHttpClient client, String url, RequestBody body) throws IOException {
        Request request = UploadContainerFilesDataService.buildUploadRequest(container, url, body);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            return response.body() == null ? "" : response.body().string();
        }
    }

    private void finish(final String status, final boolean hasUpdate) {
        Util.postOnMainThread(() -> callback.onUploadFinished(status, note, hasUpdate));
    }
}
