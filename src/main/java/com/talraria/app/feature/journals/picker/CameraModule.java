/*
 * Contract for binding a camera to a picker activity along with a result handler.
 */
package com.talraria.app.feature.journals.picker;

public interface CameraModule
{
    public void bindCamera(JournalImagePickerActivity activity, PickerResultHandler handler);
}
