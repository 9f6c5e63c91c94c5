package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.core.Result;

import java.util.List;

/**
 * For the rows chosen for removal: the confirmation's button goes to onItemsDeleteConfirmed, the
 * delete request's reply to onItemsRemoved.
 */
public final class RemoveItemsCallback implements dialog.ButtonCallback, RequestApi.Callback<Result> {

    private final TripContainerCollectionsActivity activity;
    private final List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers;

    public RemoveItemsCallback(TripContainerCollectionsActivity activity, List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers) {
        this.activity = activity;
        this.wrappers = wrappers;
    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType type) {
        activity.onItemsDeleteConfirmed(wrappers, type);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onItemsRemoved(wrappers, result);
    }
}
