package unnamed;

import com.talraria.app.feature.trip.container.util.UploadContainerFileUtil;

import java.util.List;

/**
 * A picker callback that also takes photos picked from the media picker; by default they are
 * handed on as picked files.
 */
public interface PhotoCallback extends UploadContainerFileUtil.UploadContainerFileCallback {

    @SuppressWarnings("unchecked")
    default void onPhotosSelected(List photos) {
        onFilesSelected(photos);
    }
}
