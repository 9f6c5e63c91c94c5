package unnamed;

import com.talraria.app.feature.trip.container.TripContainerFilesActivity;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileNoteTag;
import com.talraria.app.feature.trip.container.opts.ContainerFileRenameBottomSheet;
import com.talraria.app.feature.trip.container.util.ContainerBookingNoteOptBottomSheet;
import com.talraria.app.request.ContainerFilesRequest;

/**
 * A file's rename sheet closed (with the title typed) or its option sheet's pick, handed back to
 * the files screen with the file and row they were opened for.
 */
public final class ContainerFileRenameCallback implements ContainerFileRenameBottomSheet.Callback, ContainerBookingNoteOptBottomSheet.Callback {

    private final TripContainerFilesActivity activity;
    private final ContainerFileNoteTag holder;
    private final ContainerFilesRequest.ContainerFile file;

    /** For the rename sheet. */
    public ContainerFileRenameCallback(TripContainerFilesActivity activity, ContainerFileNoteTag holder, ContainerFilesRequest.ContainerFile file) {
        this.activity = activity;
        this.holder = holder;
        this.file = file;
    }

    /** For the file's option sheet. */
    public ContainerFileRenameCallback(TripContainerFilesActivity activity, ContainerFilesRequest.ContainerFile file, ContainerFileNoteTag holder) {
        this(activity, holder, file);
    }

    @Override
    public void onItemSelected(int itemSelected, String aliasName) {
        activity.renameFile(holder, file, itemSelected, aliasName);
    }

    @Override
    public void onItemSelected(int item) {
        activity.handleFileOption(file, holder, item);
    }
}
