package com.talraria.app.feature.journals.picker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.talraria.app.core.Const;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import unnamed.Args;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

/**
 * Downloads an icon and hands its bytes to the image pipeline for the given view.
 */
public class FBIconDataFetcher implements Const {

    String path;

    public FBIconDataFetcher(String iconPath) {
        path = iconPath;
    }

    /**
     * openStream blocks, so this must run off the main thread. View updates go through
     * MainThreadExecutor. args must carry a TalrariaImageView target, its position in index and a
     * String in extra, or the casts below throw.
     */
    public final void loadIcon(Args args) {
        byte[] iconData = null;
        try {
            URL imageUrl = new URL(path);
            try (InputStream in = imageUrl.openStream()) {
                iconData = ByteStreams.toByteArray(in);
            }
        } catch (IOException e) {
            // A failed download leaves iconData null and takes the failure branch below.
            e.printStackTrace();
        }

        Uri uri = Uri.parse(path);
        TalrariaImageView imageView = (TalrariaImageView) args.target;
        int position = args.index;
        String log = (String) args.extra;

        Handler mainThread = new Handler(Looper.getMainLooper());
        if (iconData == null) {
            // Even when no bytes were fetched, the view still gets an update on the main thread:
            // Fresco then tries the path itself.
            mainThread.post(() -> imageView.setImageURI(uri));
        } else {
            try {
                // The bytes are kept under a name made from args.extra, not from path, and the view
                // shows them through Fresco's public API.
                File iconFile = new File(imageView.getContext().getCacheDir(), "icon_" + Integer.toHexString(log.hashCode()) + "_" + position);
                Files.write(iconData, iconFile);
                mainThread.post(() -> imageView.setImageURI(Uri.fromFile(iconFile)));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Declares no methods.
     */
    public interface GetByteCallback {
    }

    public interface GetBlurHashCallback {
        void onBlurHashReady(String hash, Bitmap bitmap);
    }
}
