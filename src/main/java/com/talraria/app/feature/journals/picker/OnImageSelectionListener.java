/*
 * Callback handed a raw List of images; JournalImagePickerCallbacks forwards it to the activity.
 */
package com.talraria.app.feature.journals.picker;

import java.util.List;

public interface OnImageSelectionListener {
    void onImagesSelected(List images);
}
