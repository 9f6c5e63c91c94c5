package unnamed;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerLegacyCollectionImportActivity;
import com.talraria.core.Result;

/**
 * The legacy collection import screen's listeners; the kind says which: 0 the import reply, 1
 * pull to refresh, 2 a page of collections loaded.
 */
public final class TripContainerLegacyCallback implements RequestApi.Callback<Result>, SwipeRefreshLayout.OnRefreshListener {

    private final TripContainerLegacyCollectionImportActivity activity;
    private final byte kind;

    public TripContainerLegacyCallback(TripContainerLegacyCollectionImportActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.reload();
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 0) {
            activity.onImportResult(result);
        } else {
            activity.onCollectionsLoaded(result);
        }
    }
}
