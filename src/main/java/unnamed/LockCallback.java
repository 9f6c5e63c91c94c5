package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.core.Result;

/**
 * The reply of a lock (true) or release (false) request for the note, handed to the screen with
 * the listener that waits for it (null when nobody does).
 */
public final class LockCallback implements RequestApi.Callback<Result> {

    private final TripContainerFileNoteActivity activity;
    private final boolean lock;
    private final LockResultListener listener;
    private final byte kind;

    public LockCallback(TripContainerFileNoteActivity activity, boolean lock, LockResultListener listener, byte kind) {
        this.activity = activity;
        this.lock = lock;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onLockResult(lock, listener, context, reqCode, result);
    }
}
