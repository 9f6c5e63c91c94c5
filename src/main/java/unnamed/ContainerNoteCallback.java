package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.core.Result;

import java.util.List;

/**
 * The note screen's replies; the kind says which: 0 the photos picked, 1 the note loaded, 2 the
 * note created.
 */
public final class ContainerNoteCallback implements RequestApi.Callback<Result>, ActivityResultCallback<List<Uri>> {

    private final TripContainerFileNoteActivity activity;
    private final byte kind;

    public ContainerNoteCallback(TripContainerFileNoteActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(List<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            activity.onPhotosPicked(uris);
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (kind == 2) {
            activity.onNoteCreated(result);
        } else {
            activity.onNoteLoaded(result);
        }
    }
}
