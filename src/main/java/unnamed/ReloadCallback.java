package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.container.TripContainerItemListActivity;

/** Back from a journal screen: the item list reloads if the journal was published meanwhile. */
public final class ReloadCallback implements ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

    private final TripContainerItemListActivity activity;
    private final String id;
    private final String style;

    public ReloadCallback(TripContainerItemListActivity activity, String id, String style) {
        this.activity = activity;
        this.id = id;
        this.style = style;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.handlePublished(id, style);
    }

    /** Pull to refresh reloads the list. */
    @Override
    public void onRefresh() {
        activity.reload(id, style);
    }
}
