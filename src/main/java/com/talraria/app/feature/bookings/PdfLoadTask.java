/*
 * Two-step loader for the PDF in BookingsPDFReviewActivity, run first off the main thread and then
 * on it. In any mode other than 0, the task reads data as a URL, downloads it into the app's files
 * directory, and posts a new PdfLoadTask in mode 0 to the main thread. That task carries the File,
 * or null on failure. Mode 0 stops the activity's spinner and, given a file, renders it into mPDF.
 */
package com.talraria.app.feature.bookings;

import android.text.TextUtils;

import com.talraria.app.util.Util;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class PdfLoadTask implements Runnable {

    final public BookingsPDFReviewActivity activity;
    final public Object data;
    /**
     * mode decides how data is read: 0 expects a File or null, and any other value expects a URL
     * String.
     */
    final public int mode;

    public PdfLoadTask(BookingsPDFReviewActivity activity, Object data, int n) {
        this.activity = activity;
        this.data = data;
        this.mode = n;
    }

    // Stores the file under the last path segment of the url; downloads it only when it was not there yet
    private static File downloadFile(String url, BookingsPDFReviewActivity activity) {
        File destination;
        int firstIndexOfSlash = url.indexOf("/");
        int lastIndexOfSlash = url.lastIndexOf("/");
        String fileName = (lastIndexOfSlash > -1) && (firstIndexOfSlash != lastIndexOfSlash) ? url.substring(lastIndexOfSlash + 1) : String.valueOf(System.currentTimeMillis());
        File filesDir = activity.getFilesDir();
        destination = new File(filesDir, fileName);
        try {
            // An existing file is returned as it is, with no new download; the same happens when
            // createNewFile reports that it did not create the file.
            if (destination.exists() || !destination.createNewFile()) {
                return destination;
            }

            try (InputStream inputStream = new URL(url).openStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(destination)) {
                // The whole response is buffered in memory and then written to the file in a
                // single call.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int bytesRead;
                while (-1 != (bytesRead = inputStream.read(bytes))) {
                    buffer.write(bytes, 0, bytesRead);
                }

                fileOutputStream.write(buffer.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download deletes the partial file, so a later attempt does not find it and
            // skip the download.
            destination.delete();
            return null;
        }
        return destination;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // The spinner is stopped before the null check, so it also ends when the download
                // failed.
                this.activity.mSwipeRefreshLayout.setRefreshing(false);
                File localFile = (File) this.data;
                if (localFile != null) {
                    PDFView pdfView = this.activity.mPDF;
                    // Configure the viewer and load the downloaded file: first page, 5dp between
                    // pages, antialiased.
                    PDFView.Configurator configurator = pdfView.fromFile(localFile);
                    configurator.defaultPage(0);
                    configurator.spacing(5);
                    configurator.swipeHorizontal(false);
                    configurator.enableAntialiasing(true);
                    configurator.load();
                }
                return;
            }
            default: {
                String url = (String) this.data;
                File file = null;
                if (!TextUtils.isEmpty(url)) {
                    file = downloadFile(url, this.activity);
                }
                // Rendering must run on the main thread, so the result is handed over in a fresh
                // task instead of touching the views here.
                Util.postOnMainThread(new PdfLoadTask(this.activity, file, 0));
                return;
            }
        }
    }
}
