package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The container pickers' contracts: kind 5 starts an activity for its result (input an Intent,
 * output the ActivityResult), kind 2 opens the media picker for several items (input a
 * MediaPickRequest, output the picked Uris).
 */
public final class ActivityResultContract extends androidx.activity.result.contract.ActivityResultContract<Object, Object> {

    private final byte kind;
    private final ActivityResultContracts.StartActivityForResult forResult = new ActivityResultContracts.StartActivityForResult();
    private final ActivityResultContracts.PickMultipleVisualMedia pickMultiple = new ActivityResultContracts.PickMultipleVisualMedia();

    public ActivityResultContract(byte kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (kind == 2) {
            return pickMultiple.createIntent(context, ((MediaPickRequest) input).toRequest());
        }
        return forResult.createIntent(context, (Intent) input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (kind == 2) {
            return pickMultiple.parseResult(resultCode, intent);
        }
        return forResult.parseResult(resultCode, intent);
    }
}
