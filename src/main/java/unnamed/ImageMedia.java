package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

/** The media picker's images-and-videos type. */
public final class ImageMedia {

    public static final ActivityResultContracts.PickVisualMedia.VisualMediaType INSTANCE =
            ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;

    private ImageMedia() {
    }
}
