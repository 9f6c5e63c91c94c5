package unnamed;

import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.core.Result;

/**
 * A step of the note screen's mode switch: kind 1 runs on a worker thread and prepares the block
 * images, kind 0 then applies the mode on the main thread.
 */
public final class BookingNoteTask implements Runnable {

    private final TripContainerFileNoteActivity activity;
    private final ContainerFileNoteDictionary.BookingNoteWrapper wrapper;
    private final Result result;
    private final byte kind;

    public BookingNoteTask(TripContainerFileNoteActivity activity, ContainerFileNoteDictionary.BookingNoteWrapper wrapper, Result result, byte kind) {
        this.activity = activity;
        this.wrapper = wrapper;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.prepareModeSwitch(wrapper, result);
        } else {
            activity.applyMode(wrapper, result);
        }
    }
}
