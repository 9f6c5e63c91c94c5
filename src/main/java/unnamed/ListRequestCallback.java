package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.feature.trip.container.TripContainerItemListActivity;
import com.talraria.core.Result;

/**
 * The item list's page replies, and the create-journal intent held back while photo permission is
 * asked for (launched from the permission result).
 */
public final class ListRequestCallback implements RequestApi.Callback<Result>, JournalHintSmartPhotosDialog.JournalHintSmartPhotosCallback {

    private final TripContainerItemListActivity activity;

    public ListRequestCallback(TripContainerItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onContainerListResult(result);
    }

    @Override
    public void onPhotosPicked(Activity context, Intent i, boolean smartPhotos) {
        activity.setGoToCreateJournalIntent(i);
    }
}
