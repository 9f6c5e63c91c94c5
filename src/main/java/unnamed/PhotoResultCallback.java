package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.feature.trip.container.util.UploadContainerFileUtil;

/**
 * The single photo pick's result, handed to the util as a captured photo.
 */
public final class PhotoResultCallback implements ActivityResultCallback<Uri> {

    private final UploadContainerFileUtil util;
    private final PhotoCallback callback;
    private final byte kind;

    public PhotoResultCallback(UploadContainerFileUtil util, PhotoCallback callback, byte kind) {
        this.util = util;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri result) {
        util.onPhotoCaptured(callback, result);
    }
}
