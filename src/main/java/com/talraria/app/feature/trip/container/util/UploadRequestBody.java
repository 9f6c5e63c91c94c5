/*
 * Streams one photo from its content URI into an OkHttp request body, in chunks of up to 1024
 * bytes, and sends local progress broadcasts tagged with the chat id and the file note id.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.Intent;
import android.net.Uri;

import com.talraria.app.request.TripContainerRequest;
import com.talraria.core.bank.request.ContainerFileNoteBlockUploadRequest;
import com.talraria.core.bank.request.JournalCreateRequest;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okio.BufferedSink;
import okio.Source;
import okio.Buffer;
import okio.Okio;

class UploadRequestBody extends RequestBody {

    final UploadContainerFilesDataService service;
    final JournalCreateRequest.PHOTO photo;
    final ContainerFileNoteBlockUploadRequest.FileNoteData data;
    final TripContainerRequest.TripContainer container;

    public UploadRequestBody(UploadContainerFilesDataService service, JournalCreateRequest.PHOTO photo, TripContainerRequest.TripContainer container, ContainerFileNoteBlockUploadRequest.FileNoteData data) {
        this.service = service;
        this.photo = photo;
        this.container = container;
        this.data = data;
    }

    @Override
    public long contentLength() {
        Long size = photo.size();
        // A length of -1 tells OkHttp the size is unknown.
        return (size == null) ? -1 : size;
    }

    @Override
    public MediaType contentType() {
        try {
            return MediaType.Companion.get("application/octet-stream");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;

        try {
            Uri fileUri = photo.path().getUri();
            // When the URI or the stream is null, the method returns having written nothing, so
            // the body is empty.
            if (fileUri == null) return;

            InputStream inputStream = service.getContentResolver().openInputStream(fileUri);
            if (inputStream == null) return;
            source = Okio.source(inputStream);

            Buffer buffer = new Buffer();
            // The photo's recorded size is preferred; otherwise the bytes available when the
            // stream is opened serve as the estimate.
            long size = photo.size() != null ? photo.size() : inputStream.available(); // photo 檔案的大小
            int progress = 0; // 當前進度
            int previousProgress = 0; // 上一次報告的進度

            long byteCount; // 讀取的字節數
            while ((byteCount = source.read(buffer, 1024)) != -1) {
                sink.write(buffer, byteCount);

                // Progress is estimated from the bytes still available. For example, a size of
                // 10000 with 6000 available gives (1 - 0.6) * 100 = 40. The value is capped at 99,
                // so 100 is never reported here.
                progress = Math.min(99, (int) ((1.0F - (float) inputStream.available() / size) * 100.0F));
                // 進度增加超過 5% 才報一次進度
                if (progress - previousProgress > 5 || previousProgress == 0 || progress == 99) {
                    LocalBroadcastManager.getInstance(service).sendBroadcast(
                            new Intent(UploadContainerFilesDataService.ACTION_ADD_FILE_PROGRESS_STATUS)
                                    .putExtra("chat_id", container.chatId())
                                    .putExtra(UploadContainerFilesDataService.DATA_ADD_FILE_ID, data.id())
                                    .putExtra(UploadContainerFilesDataService.DATA_ADD_FILE, progress));
                    // A progress of 0 is stored as 1 so that the previousProgress == 0 case does
                    // not fire on every chunk.
                    previousProgress = progress == 0 ? 1 : progress;
                }
            }
            sink.flush();
            inputStream.close();
        } finally {
            // The finally block closes the Okio source even when writing throws, which also closes
            // the underlying input stream.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
