package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.core.Result;

/** A page of collections loaded for the collections screen, with whether it was a refresh. */
public final class CollectionsListCallback implements RequestApi.Callback<Result> {

    private final TripContainerCollectionsActivity activity;
    private final boolean isRefresh;
    private final byte kind;

    public CollectionsListCallback(TripContainerCollectionsActivity activity, boolean isRefresh, byte kind) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onCollectionsLoaded(result, isRefresh);
    }
}
