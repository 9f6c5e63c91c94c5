package unnamed;

import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsItemTag;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderBottomSheet;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderRenameBottomSheet;

/**
 * Hands what the user chose for one folder row back to the collections screen: the delete
 * confirmation's button, the folder sheet's option, or the rename sheet's new name.
 */
public final class CollectionsFolderCallback implements dialog.ButtonCallback, CollectionsFolderBottomSheet.Callback,
        CollectionsFolderRenameBottomSheet.Callback {

    private final TripContainerCollectionsActivity activity;
    private final TripContainerCollectionsItemTag viewHolder;

    public CollectionsFolderCallback(TripContainerCollectionsActivity activity, TripContainerCollectionsItemTag viewHolder) {
        this.activity = activity;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType type) {
        activity.onFolderDeleteConfirmed(viewHolder, type);
    }

    @Override
    public void onItemSelected(int itemSelected) {
        activity.onFolderOptionSelected(viewHolder, itemSelected);
    }

    @Override
    public void onItemSelected(int itemSelected, String folderName) {
        activity.renameFolder(viewHolder, itemSelected, folderName);
    }
}
