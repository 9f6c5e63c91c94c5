/*
 * Serves two adapters with one click listener: kind 0 forwards an image click and the clicked view
 * to ImageViewHolder, and any other kind forwards a folder click to FolderPickerAdapter.
 */
package com.talraria.app.feature.journals.picker;

import android.view.View;

public final class ItemClickListener implements android.view.View.OnClickListener {
    public final Object presenter;
    public final Object model;
    public final int kind;

    /**
     * presenter and model must match the types the kind expects, or the casts in onClick fail.
     */
    public ItemClickListener(int kind, Object presenter, Object model) {
        this.kind = kind;
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImageViewHolder.onImageClick(((ImageViewHolder) presenter), (ImageExt) model, view);
                break;
            default:
                FolderPickerAdapter.dispatchFolderClick(((FolderPickerAdapter) presenter), (Folder) model);
        }
    }
}
