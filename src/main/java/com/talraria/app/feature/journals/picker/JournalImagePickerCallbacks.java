/*
 * Adapts three picker callback interfaces onto one JournalImagePickerActivity. Folder clicks
 * refresh the activity's date hints with the folder's images and name. Selection changes go to the
 * activity's static onSelectionUpdated, and image clicks open the gallery at the clicked position.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Intent;

import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;

import java.util.List;

public final class JournalImagePickerCallbacks implements ImagePickerAdapter.OnImageItemClickListener, OnImageSelectionListener, OnFolderClickListener {
    public final JournalImagePickerActivity activity;

    public JournalImagePickerCallbacks(JournalImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(Folder folder) {
        this.activity.updateDateHints(
                0,
                null,
                null,
                folder.getImages(),
                folder.getFolderName(),
                -1);
    }

    @Override
    public void onImagesSelected(List paths) {
        JournalImagePickerActivity.onSelectionUpdated(this.activity, paths);
    }

    @Override
    public void onItemClick(int position, List images) {

        Intent intent = new Intent(this.activity, PoiDetailGalleryActivity.class)
                .putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", position);
        // The image list reaches the gallery through the GalleryClark singleton rather than the
        // Intent, so it is filled in, with type 0, before startActivity is called.
        GalleryClark clark = GalleryClark.getInstance();
        clark.setExts(images);
        clark.setType(0);
        this.activity.startActivity(intent);
    }
}
