package unnamed;

import android.os.HandlerThread;

import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;
import com.talraria.app.request.ContainerFileNoteRequest;

/**
 * A screen's step run later on a thread or handler: the share screen's Facebook share (kind 0) and
 * image display (kind 1), the note screen's delayed upload (kind 22) and its return to reading
 * mode from the server's latest note (kind 23).
 */
public final class ActivityTask implements Runnable {

    private final Object activity;
    private final Object data;
    private final byte kind;

    public ActivityTask(Object activity, byte kind) {
        this(activity, null, kind);
    }

    public ActivityTask(Object activity, Object data, byte kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((TripContainerShareOptsActivity) activity).shareBitmap();
                break;
            case 1:
                ((TripContainerShareOptsActivity) activity).showSharedImage();
                break;
            case 22:
                ((TripContainerFileNoteActivity) activity).uploadNote((HandlerThread) data);
                break;
            case 23:
                ((TripContainerFileNoteActivity) activity).restoreReadMode((ContainerFileNoteRequest.ContainerFileNoteResult) data);
                break;
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
