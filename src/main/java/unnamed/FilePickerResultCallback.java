package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.feature.trip.container.util.UploadContainerFileUtil;

import java.util.List;

/**
 * The container pickers' results: kind 0 the file picker's ActivityResult, kind 1 the media
 * picker's list of Uris.
 */
public final class FilePickerResultCallback implements ActivityResultCallback<Object> {

    private final UploadContainerFileUtil util;
    private final UploadContainerFileUtil.UploadContainerFileCallback callback;
    private final byte kind;

    public FilePickerResultCallback(UploadContainerFileUtil util, UploadContainerFileUtil.UploadContainerFileCallback callback, byte kind) {
        this.util = util;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 0) {
            util.onFilePickerResult(callback, (ActivityResult) result);
        } else {
            PhotoCallback photoCallback = callback instanceof PhotoCallback ? (PhotoCallback) callback : callback::onFilesSelected;
            util.onPhotosPicked(photoCallback, (List) result);
        }
    }
}
