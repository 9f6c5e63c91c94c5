package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.core.Result;

/** The reply of a block delete, with the note, block id and row it was sent for. */
public final class RemoveBlockCallback implements RequestApi.Callback<Result> {

    private final TripContainerFileNoteActivity activity;
    private final ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper;
    private final String blockId;
    private final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper;
    private final byte kind;

    public RemoveBlockCallback(TripContainerFileNoteActivity activity, ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper, String blockId,
                               ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper, byte kind) {
        this.activity = activity;
        this.noteWrapper = noteWrapper;
        this.blockId = blockId;
        this.blockWrapper = blockWrapper;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onBlockRemoved(noteWrapper, blockId, blockWrapper, result);
    }
}
