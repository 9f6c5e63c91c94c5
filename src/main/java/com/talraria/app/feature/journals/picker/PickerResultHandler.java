/*
 * Serves two roles through untyped fields. As a folder listener it treats presenter as
 * RecyclerViewManager and config as OnFolderClickListener, while showImages treats them as
 * ImagePickerPresenter and Config. Each instance therefore works only in the role its constructor
 * arguments fit.
 */
package com.talraria.app.feature.journals.picker;

import java.util.ArrayList;

public final class PickerResultHandler implements OnImageReadyListener, OnFolderClickListener {
    public final Object presenter;
    public final Object config;

    public PickerResultHandler(Object presenter, Object config) {
        this.presenter = presenter;
        this.config = config;
    }

    @Override
    public void onFolderClick(Folder folder) {
        RecyclerViewManager.handleFolderClick(
                ((RecyclerViewManager) presenter),
                ((OnFolderClickListener)config),
                folder);
    }

    public void showImages(final ArrayList allImages) {
        ImagePickerPresenter presenter = ((ImagePickerPresenter) this.presenter);
        // When returnsSelection is true, images go to showSelectedImages; when it is false, they
        // go to the view's showImages.
        boolean showInPicker = !((Config) config).returnsSelection();
        if (showInPicker) {
            ((ImagePickerView) presenter.getView()).showImages(allImages);
        } else {
            ((ImagePickerView) presenter.getView()).showSelectedImages(allImages);
        }
    }
}
