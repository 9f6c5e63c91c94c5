package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionFolderPickUpActivity;
import com.talraria.core.Result;

/** A page of a container's folders, handed to the picker with the container it was asked for. */
public final class FoldersResultCallback implements RequestApi.Callback<Result> {

    private final TripContainerCollectionFolderPickUpActivity activity;
    private final String containerId;
    private final byte kind;

    public FoldersResultCallback(TripContainerCollectionFolderPickUpActivity activity, String containerId, byte kind) {
        this.activity = activity;
        this.containerId = containerId;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onFoldersLoaded(containerId, result);
    }
}
