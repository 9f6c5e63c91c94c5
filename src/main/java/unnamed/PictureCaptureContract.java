package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The single photo pick: input a MediaPickRequest, output the picked Uri (null when cancelled).
 */
public final class PictureCaptureContract extends ActivityResultContract<Object, Uri> {

    private final ActivityResultContracts.PickVisualMedia pick = new ActivityResultContracts.PickVisualMedia();

    @Override
    public Intent createIntent(Context context, Object input) {
        return pick.createIntent(context, ((MediaPickRequest) input).toRequest());
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return pick.parseResult(resultCode, intent);
    }
}
