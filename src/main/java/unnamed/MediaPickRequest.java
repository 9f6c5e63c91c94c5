package unnamed;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * What the media picker is asked for: the media type (images and videos unless set).
 */
public final class MediaPickRequest {

    public ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = ImageMedia.INSTANCE;

    public PickVisualMediaRequest toRequest() {
        return new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
    }
}
