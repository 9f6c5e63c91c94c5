package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCollectionFolderPickUpActivity;
import com.talraria.core.Result;

import java.util.ArrayList;

/** The reply to copying (kind 0) or moving (kind 1) items into the picked folders. */
public final class FolderActionCallback implements RequestApi.Callback<Result> {

    private final TripContainerCollectionFolderPickUpActivity activity;
    private final ArrayList<String> folders;
    private final byte kind;

    public FolderActionCallback(TripContainerCollectionFolderPickUpActivity activity, ArrayList<String> folders, byte kind) {
        this.activity = activity;
        this.folders = folders;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 0) activity.onCopyResult(folders, context, result);
        else activity.onMoveResult(folders, context, result);
    }
}
