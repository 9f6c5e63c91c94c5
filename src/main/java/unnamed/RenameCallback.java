package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.core.Result;

/**
 * The reply of a rename request with the cell and the new name it asked for: kind 0 an item's
 * alias, kind 1 a folder's title.
 */
public final class RenameCallback implements RequestApi.Callback<Result> {

    private final TripContainerCollectionsActivity activity;
    private final DiscoverLayoutCellRequest.DiscoverLayoutCell cell;
    private final String newName;
    private final TripContainerCollectionsAdapter.CollectionWrapper wrapper;
    private final byte kind;

    public RenameCallback(TripContainerCollectionsActivity activity, DiscoverLayoutCellRequest.DiscoverLayoutCell cell, String newName,
                          TripContainerCollectionsAdapter.CollectionWrapper wrapper, byte kind) {
        this.activity = activity;
        this.cell = cell;
        this.newName = newName;
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 0) {
            activity.onFolderAliasRenamed(cell, newName, wrapper, result);
        } else {
            activity.onFolderRenamed(cell, newName, wrapper, result);
        }
    }
}
