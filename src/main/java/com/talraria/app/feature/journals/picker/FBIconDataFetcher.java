package com.talraria.app.feature.journals.picker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.talraria.app.core.Const;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.io.IOException;
import java.net.URL;

import unnamed.Args;
import unnamed.ImageFetcher;
import unnamed.ImagePipeline;
import unnamed.ImagePipelineFactory;
import unnamed.ImageUri;
import unnamed.ImageViewUpdater;
import unnamed.MainThreadExecutor;
import com.facebook.common.internal.Preconditions;
import com.google.common.io.ByteStreams;
import unnamed.TransformGetDataDataSubscriber;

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
            iconData = ByteStreams.toByteArray(imageUrl.openStream());
        } catch (IOException e) {
            // A failed download leaves iconData null and takes the failure branch below.
            e.printStackTrace();
        }

        Uri uri = Uri.parse(path);
        TalrariaImageView imageView = (TalrariaImageView) args.target;
        int position = args.index;
        String log = (String) args.extra;
        int requestCode = TalrariaImageView.REQUEST_CODE;

        MainThreadExecutor mainThread = MainThreadExecutor.getInstance();
        if (iconData == null) {
            // Even when no bytes were fetched, the view still gets an update on the main thread.
            mainThread.execute(new ImageViewUpdater((byte) 3, position, imageView));
        } else {
            try {
                ImagePipelineFactory instance = ImagePipelineFactory.q;
                Preconditions.checkNotNull(instance, "ImagePipelineFactory was not initialized!");
                final ImagePipeline imagePipeline = instance.d.get().pipeline.getValue();

                // The request is built from args.extra, not from path.
                ImageUri imageRequest = new ImageUri(log);

                TransformGetDataDataSubscriber subscriber = new TransformGetDataDataSubscriber(iconData, mainThread, imageView, log, (byte) 10);
                ((ImageFetcher) imagePipeline).insert(imageRequest, subscriber);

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
