package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.feature.trip.container.TripContainerSetupActivity;

import java.util.Map;

/** The calendar permissions answer, handed to the container setup screen. */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

    private final TripContainerSetupActivity activity;
    private final byte kind;

    public PermissionResultCallback(TripContainerSetupActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        activity.onPermissionsResult(result);
    }
}
