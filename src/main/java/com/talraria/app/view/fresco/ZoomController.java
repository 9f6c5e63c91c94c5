package com.talraria.app.view.fresco;

import W2.g_2;

import android.graphics.drawable.Animatable;

import d3.d_2;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Forwards load events to a wrapped callback, first resizing the zoomable view to the loaded
 * image.
 */
public class ZoomController<T extends d_2> extends g_2 {

    private g_2 mCallback;
    private PhotoDraweeView mView;

    public ZoomController(BlurHashController callback) {
        mCallback = callback;
    }

    @Override
    public final void b(String id, Object imageInfo, Animatable animatable) {
        F3.g_2 info = (F3.g_2) imageInfo;
        if (mView != null && info != null) {
            mView.update(info.b(), info.a());
        }
        if (mCallback != null) {
            // The wrapped callback gets the view, not the image info, or null when no view is set.
            mCallback.b(id, (mView == null) ? null : mView, animatable);
        }
    }

    @Override
    public final void e(String id) {
        if (mCallback != null) {
            mCallback.e(id);
        }
    }

    public final void setView(PhotoDraweeView view) {
        mView = view;
    }
}
