package unnamed;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFilesActivity;
import com.talraria.core.Result;

/**
 * The files screen's listeners; the kind says which: 0 pull to refresh, 1 the note editor
 * returned, 2 the file type picker returned, 3 a page of files loaded, 4 the file types loaded.
 */
public final class TripContainerFilesCallback implements SwipeRefreshLayout.OnRefreshListener,
        ActivityResultCallback<ActivityResult>, RequestApi.Callback<Result> {

    private final TripContainerFilesActivity activity;
    private final byte kind;

    public TripContainerFilesCallback(TripContainerFilesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.reloadFiles();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 2) {
            activity.handleConfigResult(result);
        } else {
            // The note editor is closed, so its created-note broadcast is no longer awaited.
            activity.unregisterFileNoteCreatedReceiver();
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 4) {
            activity.onFilesConfigLoaded(result);
        } else {
            activity.onBookingsLoaded(result);
        }
    }
}
