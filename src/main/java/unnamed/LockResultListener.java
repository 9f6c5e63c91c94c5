package unnamed;

import android.content.Context;
import android.view.View;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.core.Result;

/**
 * What the edit/done button knew when it asked for the note's lock; once the lock is granted the
 * screen switches mode with it.
 */
public final class LockResultListener implements RequestApi.Callback<Result> {

    private final TripContainerFileNoteActivity activity;
    private final boolean wasEditMode;
    private final View view;
    private final String title;
    private final ContainerFileNoteDictionary.BookingNoteWrapper wrapper;

    public LockResultListener(TripContainerFileNoteActivity activity, boolean wasEditMode, View view, String title,
                              ContainerFileNoteDictionary.BookingNoteWrapper wrapper) {
        this.activity = activity;
        this.wasEditMode = wasEditMode;
        this.view = view;
        this.title = title;
        this.wrapper = wrapper;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.switchMode(wasEditMode, view, title, wrapper, result);
    }
}
