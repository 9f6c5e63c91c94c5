package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.opts.CollectionsEditModeBottomSheet;

/**
 * The collections screen's own listeners; the kind says which: 0 a place pin tapped, 1 a pin of
 * the folder layer tapped, 2 a child screen returned, 3 the edit-mode sheet's choice, 4 pull to
 * refresh.
 */
public final class CollectionsEditModeCallback implements PoiDataWrapperMapRender.OnClusterItemClickListener,
        ActivityResultCallback<ActivityResult>, CollectionsEditModeBottomSheet.Callback, SwipeRefreshLayout.OnRefreshListener {

    private final TripContainerCollectionsActivity activity;
    private final byte kind;

    public CollectionsEditModeCallback(TripContainerCollectionsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Kinds 0 and 1: a pin opens its place. */
    @Override
    public void onClusterItemClick(PoiDataWrapper item, PoiDataWrapper lastCluster) {
        if (item != null && item.getData() != null) {
            activity.openPoiDetail(item.getData());
        }
    }

    /** Kind 2: the child screen is gone, so its broadcasts are no longer followed. */
    @Override
    public void onActivityResult(ActivityResult result) {
        activity.unregisterFolderReceiver();
    }

    /** Kind 3. */
    @Override
    public void onItemSelected(int itemSelected) {
        activity.onCreateFolderOptionSelected(itemSelected);
    }

    /** Kind 4. */
    @Override
    public void onRefresh() {
        activity.reloadCollections();
    }
}
