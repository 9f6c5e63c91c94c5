package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.container.TripContainerPickUpActivity;

/**
 * The container picker's listeners: pull to refresh asks for containers again unless a request is
 * pending, and the return from the create screen stops listening for its broadcast.
 */
public final class PickUpCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    private final TripContainerPickUpActivity activity;

    public PickUpCallback(TripContainerPickUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (TripContainerPickUpActivity.isRequesting(activity)) return;

        TripContainerPickUpActivity.setRequesting(activity, activity.loadContainers());
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.unregisterCreateReceiver();
    }
}
