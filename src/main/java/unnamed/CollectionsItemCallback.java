package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCalendarActivity;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.TripContainerFilesActivity;
import com.talraria.app.feature.trip.container.TripContainerSetupActivity;
import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsItemTag;
import com.talraria.app.feature.trip.container.opts.CollectionsItemBottomSheet;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerCreateRequest;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.Result;

import java.util.ArrayList;

/**
 * Hands a request result, a picked item option or a loaded bitmap to the screen that asked for it;
 * the kind says which of the screen's handlers takes it.
 */
public final class CollectionsItemCallback implements RequestApi.Callback<Result>, CollectionsItemBottomSheet.Callback, Runnable {

    /** The bitmap loaded for a shared image: no tag of its own. */
    private static final byte BITMAP = -1;

    private final Object target;
    private final Object first;
    private final Object second;
    private final byte kind;

    public CollectionsItemCallback(Object target, Object first, Object second, byte kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public CollectionsItemCallback(TripContainerShareOptsActivity activity, String url, ActivityTask task) {
        this(activity, url, task, BITMAP);
    }

    /** The bitmap fetched for the share image (kind BITMAP). */
    public void onResult(String url, Bitmap bitmap) {
        ((TripContainerShareOptsActivity) target).onBitmapLoaded((String) first, (ActivityTask) second, bitmap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 8:
                ((TripContainerCalendarActivity) target).onUpdateContainerResult((MonthBall) first, (String) second, result);
                break;
            case 10:
                ((TripContainerFilesActivity) target).onFileNoteRemoved((TripContainerFilesAdapter.FileWrapper) first, (ContainerFilesRequest.ContainerFile) second, context, result);
                break;
            case 11:
                ((TripContainerSetupActivity) target).onUpdateResult((TripContainerCreateRequest.ContainerRequest) first, (String) second, result);
                break;
            default:
                throw new IllegalStateException("No request result for kind " + kind);
        }
    }

    @Override
    public void onItemSelected(int itemSelected) {
        ((TripContainerCollectionsActivity) target).onItemOptionSelected((TripContainerCollectionsItemTag) first, (TripContainerCollectionsAdapter.CollectionWrapper) second, itemSelected);
    }

    /** Kind 17: the diff is in the adapter, so the load flow goes on with its next stage. */
    @Override
    public void run() {
        if (second instanceof Runnable) ((Runnable) second).run();
    }
}
