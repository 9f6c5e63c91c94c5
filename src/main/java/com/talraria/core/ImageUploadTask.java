/*
 * Runnable that acts on an image upload request by its type code: type 0 starts the upload with
 * the given callback, and every other type skips the upload and reports failure.
 */
package com.talraria.core;

public final class ImageUploadTask implements Runnable {
    public final int type;
    public final ImageUploadRequest request ;
    public final ImageUploadRequest.ImageUploadCallback callback ;

    public ImageUploadTask(ImageUploadRequest request, ImageUploadRequest.ImageUploadCallback callback, int type) {
        this.type = type ;
        this.request = request ;
        this.callback = callback ;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                request.upload(callback);
                break;
            default:
                // Reports "fail" along with the request's id and the request itself, so the
                // callback can tell which upload failed.
                callback.onUploadRequest("fail", request.id(), request);
                break;
        }
    }
}
