/*
 * Callback taking a Folder; PickerResultHandler and JournalImagePickerCallbacks implement it.
 */
package com.talraria.app.feature.journals.picker;

public interface OnFolderClickListener {
    void onFolderClick(Folder folder);
}
