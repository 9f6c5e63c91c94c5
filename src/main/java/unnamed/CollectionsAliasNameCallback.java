package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.trip.container.opts.CollectionsAliasNameBottomSheet;
import com.talraria.core.Result;

/**
 * For one row: the alias sheet's choice goes to renameCollection, and the reply of the request
 * that takes the row out of the list (a folder deleted) goes to onCollectionAdded, which drops it.
 */
public final class CollectionsAliasNameCallback implements CollectionsAliasNameBottomSheet.Callback, RequestApi.Callback<Result> {

    private final TripContainerCollectionsActivity activity;
    private final TripContainerCollectionsAdapter.CollectionWrapper wrapper;

    public CollectionsAliasNameCallback(TripContainerCollectionsActivity activity, TripContainerCollectionsAdapter.CollectionWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public void onItemSelected(int itemSelected, String aliasName) {
        activity.renameCollection(wrapper, itemSelected, aliasName);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onCollectionAdded(wrapper, result);
    }
}
