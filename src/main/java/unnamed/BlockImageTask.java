package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a change of a note block's photos off the main thread: the added photos are queued for
 * upload and the removed ones (by portfolio id) for deletion, the block's shown list becomes the
 * photos it had plus the added ones, and the note's upload is then scheduled on the main thread.
 */
public final class BlockImageTask implements Runnable {

    private final TripContainerFileNoteActivity activity;
    private final ArrayList<ImageExt> added;
    private final ArrayList<ImageExt> origins;
    private final List<ImageExt> imageExts;
    private final ArrayList<String> removed;
    private final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper;

    public BlockImageTask(TripContainerFileNoteActivity activity, ArrayList<ImageExt> added, ArrayList<ImageExt> origins,
                          List<ImageExt> imageExts, ArrayList<String> removed, ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper) {
        this.activity = activity;
        this.added = added;
        this.origins = origins;
        this.imageExts = imageExts;
        this.removed = removed;
        this.blockWrapper = blockWrapper;
    }

    @Override
    public void run() {
        blockWrapper.addPendingUploadPhotos(added);
        blockWrapper.addPendingRemovePhotos(removed);

        if (imageExts != null) {
            synchronized (imageExts) {
                imageExts.clear();
                imageExts.addAll(origins);
                imageExts.addAll(added);
            }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) activity.scheduleUpload();
            }
        });
    }
}
