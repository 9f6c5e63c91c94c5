package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

/** The media picker's images-only type. */
public final class PhotoMedia {

    public static final ActivityResultContracts.PickVisualMedia.VisualMediaType INSTANCE =
            ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;

    private PhotoMedia() {
    }
}
