/*
 * Adapts a PhotoDraweeView to each loaded image and passes controller events on to a wrapped
 * BlurHashController. When the final image arrives, it sizes the view from the image's width and
 * height, then forwards the event. `setView` must be called before the image arrives, or the
 * sizing step is skipped.
 */
package com.talraria.app.view.fresco;

import com.facebook.drawee.controller.BaseControllerListener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

public class ZoomController<T extends DraweeView> extends BaseControllerListener {

    private BaseControllerListener mCallback;
    private PhotoDraweeView mView;

    public ZoomController(BlurHashController callback) {
        mCallback = callback;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The cast throws `ClassCastException` if the controller reports anything other than an
        // `ImageInfo`.
        ImageInfo info = (ImageInfo) imageInfo;
        if (mView != null && info != null) {
            mView.update(info.getWidth(), info.getHeight());
        }
        if (mCallback != null) {
            // The wrapped listener receives the PhotoDraweeView, or null, as its second argument
            // instead of the ImageInfo, so it must expect that.
            mCallback.onFinalImageSet(id, (mView == null) ? null : mView, animatable);
        }
    }

    @Override
    public final void onSubmit(String id, Object callerContext) {
        if (mCallback != null) {
            mCallback.onSubmit(id, callerContext);
        }
    }

    public final void setView(PhotoDraweeView view) {
        mView = view;
    }
}
