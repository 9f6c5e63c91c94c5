/*
 * Performs one of two deferred actions chosen by kind: kind 0 passes an ArrayList to
 * ImageLoadRunnable.saveImageKeys, and any other kind reports a NullPointerException to the
 * presenter's view.
 */
package com.talraria.app.feature.journals.picker;

import java.util.ArrayList;

public final class ImageLoadDispatcher implements Runnable {
    public final int kind;
    public final Object presenter;
    /**
     * Typed Serializable because it holds either an ArrayList or a NullPointerException, and both
     * implement that interface.
     */
    public final java.io.Serializable model;

    public ImageLoadDispatcher(Object presenter, java.io.Serializable model, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ImageFileLoader.ImageLoadRunnable.saveImageKeys(((ImageFileLoader.ImageLoadRunnable) presenter), (ArrayList) model);
                break;
            default: {
                ImagePickerPresenter callback = (ImagePickerPresenter) presenter;
                // The error is dropped when no view is attached.
                if (callback.isViewAttached()) {
                    ((ImagePickerView) callback.getView()).showError((NullPointerException) model);
                }
            }
        }
    }
}
