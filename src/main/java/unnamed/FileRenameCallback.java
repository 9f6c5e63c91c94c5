package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFilesActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.core.Result;

/** Kind 17: the reply to renaming a file, handed back with the file, its new title and its row. */
public final class FileRenameCallback implements RequestApi.Callback<Result> {

    private final TripContainerFilesActivity activity;
    private final ContainerFilesRequest.ContainerFile file;
    private final String title;
    private final TripContainerFilesAdapter.FileWrapper fileWrapper;
    private final byte kind;

    public FileRenameCallback(TripContainerFilesActivity activity, ContainerFilesRequest.ContainerFile file, String title, TripContainerFilesAdapter.FileWrapper fileWrapper, byte kind) {
        this.activity = activity;
        this.file = file;
        this.title = title;
        this.fileWrapper = fileWrapper;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onFileRenamed(file, title, fileWrapper, result);
    }
}
