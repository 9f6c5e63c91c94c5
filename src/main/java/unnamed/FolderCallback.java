package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.feature.trip.container.TripContainerRootFoldersPickUpActivity;
import com.talraria.app.request.TripContainerRequest;

import java.util.List;

/**
 * The root folder picker's callbacks: a page of containers loaded, and the return from the create
 * screen, after which its broadcast is no longer awaited.
 */
public final class FolderCallback implements ActivityResultCallback<ActivityResult>, com.talraria.app.feature.trip.enter.service.GetMyTripList.ContainersCallback {

    private final TripContainerRootFoldersPickUpActivity activity;

    public FolderCallback(TripContainerRootFoldersPickUpActivity activity) {
        this.activity = activity;
    }

    /** A page of containers: state 1 or 4 is a success, hasMore whether another page follows. */
    public void onContainersLoaded(int state, List<TripContainerRequest.TripContainer> containers, boolean hasMore) {
        activity.onFoldersLoaded(state, containers, hasMore);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.unregisterCreateReceiver();
    }
}
