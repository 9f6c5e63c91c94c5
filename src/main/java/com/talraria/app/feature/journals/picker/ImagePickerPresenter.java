/*
 * Connects the picker view to ImageFileLoader: it sets up the loader with the filter, search id
 * and its stored limit and offset, and starts a load. Loader callbacks arrive on the executor
 * thread, so both the failure and the result are posted to a main-looper Handler, wrapped in
 * ImageLoadDispatcher and ImagesLoadedRunnable respectively. Camera capture is delegated to a
 * DefaultCameraModule.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import base.BasePresenter;

import java.util.ArrayList;

public class ImagePickerPresenter extends BasePresenter {

    private CameraModule cameraModule = new DefaultCameraModule();
    private ImageFileLoader imageLoader;
    /**
     * Bound to the main looper so that loader results reach the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int mLimit;
    private int mOffset;

    public final void stopLoading() {
        imageLoader.stopLoading();
    }

    public final void openCamera(JournalImagePickerActivity activity, Intent data, Config config) {
        cameraModule.bindCamera(activity, new PickerResultHandler(this, config));
    }

    public ImagePickerPresenter(ImageFileLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Returns false without loading when no view is attached; otherwise it marks the view as
     * uploading before the background work starts.
     */
    public final boolean loadImages(boolean isFolderMode, PoiTarget poiTarget, long searchId) {
        if(isViewAttached() == false) {
            return false;
        }

        ((ImagePickerView) getView()).setUploading(true);

        // The setters must run before startLoad, because startLoad copies these values into the
        // runnable at that moment.
        imageLoader.setSearchId(searchId);
        imageLoader.setPoiTarget(poiTarget);
        imageLoader.setLimit(mLimit);
        imageLoader.setOffset(mOffset);
        imageLoader.startLoad(isFolderMode, new OnImageLoaderListener() {
            @Override
            public void onLoadFailed(NullPointerException e) {
                // Mode 1 marks the failure path of ImageLoadDispatcher; the loader uses mode 0 for
                // its own blur-hash dispatch.
                handler.post(new ImageLoadDispatcher(ImagePickerPresenter.this, e, 1));
            }

            @Override
            public void onImagesLoaded(
                    Context context,
                    @ImageFileLoader.TimeUnit int timeUnit,
                    ArrayList<ImageExt> dates,
                    ArrayList<ImageExt> dateAndImages,
                    ArrayList<ImageExt> images,
                    ArrayList<Folder> folders,
                    int matchOffset,
                    boolean isOver) {

                ImagesLoadedRunnable imagesLoadedRunnable =
                        new ImagesLoadedRunnable(
                                ImagePickerPresenter.this,
                                timeUnit,
                                dates,
                                dateAndImages,
                                images,
                                folders,
                                matchOffset,
                                isOver);

                handler.post(imagesLoadedRunnable);
            }
        });
        return true;
    }

    public final void setLimit(int limit) {
        mLimit = limit;
    }

    public final void setOffset(int offset) {
        mOffset = offset;
    }
}
