/*
 * Carries one batch of picker results to the view. The constructor captures the presenter and
 * every result value, and run forwards them unchanged to showPickerState if a view is still
 * attached. It then either shows progress or ends the uploading state.
 */
package com.talraria.app.feature.journals.picker;

public final class ImagesLoadedRunnable implements Runnable {
    public final ImagePickerPresenter presenter;
    public final int count;
    public final int startIndex;
    public final boolean hasMore;
    public final java.util.ArrayList images;
    public final java.util.ArrayList thumbnails;
    public final java.util.ArrayList extras;
    public final java.util.ArrayList folders;

    public ImagesLoadedRunnable(ImagePickerPresenter presenter, int startIndex, java.util.ArrayList folders, java.util.ArrayList images, java.util.ArrayList thumbnails, java.util.ArrayList extras, int count, boolean hasMore) {
        this.presenter = presenter;
        this.startIndex = startIndex;
        this.folders = folders;
        this.images = images;
        this.thumbnails = thumbnails;
        this.extras = extras;
        this.count = count;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        // Skipping the whole body once the view is detached avoids calling into a view that is
        // gone.
        if (presenter.isViewAttached()) {
            ImagePickerView view = (ImagePickerView) presenter.getView();
            java.util.ArrayList images = this.images;
            java.util.ArrayList thumbnails = this.thumbnails;
            int count = this.count;
            boolean hasMore = this.hasMore;
            int startIndex = this.startIndex;
            java.util.ArrayList folders = this.folders;
            java.util.ArrayList extras = this.extras;
            view.showPickerState(startIndex, folders, images, thumbnails, extras, count, hasMore);
            // Whenever extras is non-null it decides alone and images is ignored. Extras empty
            // with 5 images still shows progress, while extras null with 3 images calls
            // setUploading(false).
            if(((extras != null) ? extras.isEmpty() : images.isEmpty())) {
                ((ImagePickerView) presenter.getView()).showProgress();
            } else {
                ((ImagePickerView) presenter.getView()).setUploading(false);
            }

        }
    }
}
