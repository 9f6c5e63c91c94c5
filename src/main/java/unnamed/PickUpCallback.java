package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.container.TripContainerPickUpActivity;

/**
 * The container picker's listeners: pull to refresh asks for containers again unless a request is
 * pending, a page of containers goes to the list, and the return from the create screen stops
 * listening for its broadcast.
 */
public final class PickUpCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult>, com.talraria.app.feature.trip.enter.service.GetMyTripList.ContainersCallback {

    private final TripContainerPickUpActivity activity;

    public PickUpCallback(TripContainerPickUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (TripContainerPickUpActivity.isRequesting(activity)) return;

        TripContainerPickUpActivity.setRequesting(activity, activity.loadContainers());
    }

    /** A page of containers: state 1 or 4 is a success, hasMore whether another page follows. */
    public void onContainersLoaded(int state, java.util.List<com.talraria.app.request.TripContainerRequest.TripContainer> containers, boolean hasMore) {
        activity.onContainersLoaded(state, containers, hasMore);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.unregisterCreateReceiver();
    }
}
