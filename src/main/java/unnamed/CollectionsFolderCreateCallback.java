package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.request.CreateCollectionsFolderRequest;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderCreateBottomSheet;
import com.talraria.app.feature.trip.container.util.CreateNewFolderUtil;
import com.talraria.core.Result;

/**
 * Folder creation in two steps: kind 13 takes the name typed in the sheet and sends the request,
 * kind 14 takes the server's reply and hands the new folder (a cell of type 19) to the caller.
 */
public final class CollectionsFolderCreateCallback implements CollectionsFolderCreateBottomSheet.Callback, RequestApi.Callback<Result> {

    private static final int FOLDER_TYPE = 19;

    private final CreateNewFolderUtil util;
    private final String containerId;
    private final String folderName;
    private final CreateNewFolderUtil.OnCreateFolderCallback call;
    private final byte kind;

    /** Kind 14: the reply of the create request for folderName in containerId. */
    public CollectionsFolderCreateCallback(CreateNewFolderUtil.OnCreateFolderCallback call, String containerId, String folderName, byte kind) {
        this(null, containerId, folderName, call, kind);
    }

    /** Kind 13: the sheet's choice, creating the folder in containerId. */
    public CollectionsFolderCreateCallback(CreateNewFolderUtil util, String containerId, CreateNewFolderUtil.OnCreateFolderCallback call, byte kind) {
        this(util, containerId, null, call, kind);
    }

    private CollectionsFolderCreateCallback(CreateNewFolderUtil util, String containerId, String folderName,
                                            CreateNewFolderUtil.OnCreateFolderCallback call, byte kind) {
        this.util = util;
        this.containerId = containerId;
        this.folderName = folderName;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int itemSelected, String name) {
        if (itemSelected == CollectionsFolderCreateBottomSheet.Callback.Item.DONE && util != null) {
            util.createFolder(containerId, call, 0, name);
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        if (call == null) return;

        call.onCreated(false);

        if (result instanceof CreateCollectionsFolderRequest.CreateCollectionsFolderResult && result.isOK()) {
            CreateCollectionsFolderRequest.CreateCollectionsFolderResult created = (CreateCollectionsFolderRequest.CreateCollectionsFolderResult) result;

            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                    .setId(created.id())
                    .setTitle(folderName)
                    .setPublicStatus(created.publicStatus())
                    .setType(FOLDER_TYPE);

            call.onCellSelected(cell);
        } else {
            call.onFailed();
        }
    }
}
