/*
 * Lets the user pick one or more folders inside a trip container, then adds, moves or copies items
 * into them depending on the integer picker type in the launching intent. Folder pages are fetched
 * with a skip offset. The first page is preceded by a synthetic root row standing for the
 * container itself, and more pages load when the list is scrolled to its end. The mIsRequesting
 * flag is shared by paging, pull-to-refresh and the Done button, so only one folder or action
 * request runs at a time. The copy and move handlers broadcast local intents built from the
 * launching intent and then finish the activity stack with finishAffinity.
 */
package com.talraria.app.feature.trip.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.request.CopyCollectionsToFolderRequest;
import com.talraria.app.feature.collection.request.GetCollectionsFoldersRequest;
import com.talraria.app.feature.collection.request.MoveCollectionsToFolderRequest;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionFoldersAdapter;
import com.talraria.app.feature.trip.container.util.CreateNewFolderUtil;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.AddingUtils;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Data;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FolderActionCallback;
import unnamed.FoldersResultCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.snackbar.Snackbar;

/**
 * Activity whose layout supplies the bound list, refresh spinner, container title and add-folder
 * button; it is the click listener for its own Done and add-folder views.
 */
public class TripContainerCollectionFolderPickUpActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra holding the picker mode: 0 adds the single "location" item, 1 moves the
     * collections listed under COLLECTIONS, 2 copies them; the mode is also handed to the adapter.
     */
    public static final String PICKER_TYPE = "PickerType";
    /**
     * String-array extra of folder ids that are still shown but marked disabled; the root row is
     * matched against the container id.
     */
    public static final String EXCLUDING_FOLDERS = "EXCLUDING_FOLDER";
    /**
     * String-list extra of collection ids to move or copy, also used as the key for the removed
     * ids in the move broadcast.
     */
    public static final String COLLECTIONS = "Collections";
    /**
     * Broadcast extra key for the created, copied-to or moved-to folder ids.
     */
    public static final String DATA_FOLDERS = "_DATA_FOLDERS";
    /**
     * Broadcast extra key for the titles matching DATA_FOLDERS when a folder is created here.
     */
    public static final String DATA_FOLDERS_NAMES = "_DATA_FOLDERS_NAMES";
    public static final String DATA_ITEM_ID = "_DATA_ITEM_ID";

    /**
     * Created in onCreate and used only by picker type 0 to add the location item to a folder.
     */
    private AddingUtils mAddingUtils;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.containerName)
    TextView mContainerName;
    @BindView(R.id.addFolder)
    FloatingActionButton mAddFolder;

    /**
     * True while a folder page or a Done action is in flight; it blocks further paging and Done
     * taps and is cleared by each result handler.
     */
    private boolean mIsRequesting;
    /**
     * Mirrors the request state reported by the create-folder sheet, so a second tap on the add
     * button is ignored meanwhile.
     */
    private boolean mIsRequestingCreateFolder;
    /**
     * Whether the server reported more folders than have been loaded; checked before paging on
     * scroll.
     */
    private boolean mDataNext;
    /**
     * Number of folders received so far; sent as the offset of the next page request and reset to
     * zero by reload.
     */
    private int mSkip;
    private TripContainerCollectionFoldersAdapter mAdapter;
    /**
     * Synthetic first row for the container itself, with type -3 where real folders use 0. Its id
     * is set from the container on each first-page load and its title in onCreate. The same
     * instance is reused, so the adapter's contains check in onCellSelected can find it.
     */
    private final TripContainerCollectionFoldersAdapter.FolderWrapper mRootFolder = new TripContainerCollectionFoldersAdapter.FolderWrapper(-3, new DiscoverLayoutCellRequest.DiscoverLayoutCell());

    /**
     * Restarts paging from offset zero. The first-page branch of onFoldersLoaded clears the
     * adapter, so old rows stay until the new page arrives. mIsRequesting stays false if the
     * container extra is missing.
     */
    public final void reload()
    {
        mSkip = 0 ;
        mDataNext = true ;
        mIsRequesting = requestFolders();
    }

    /**
     * Handles one page of folders for the given container id. It returns without touching state
     * when the activity is finishing or its views are gone. On a null or failed result it only
     * clears the flag and spinner and shows an error, leaving mSkip unchanged so the same page can
     * be asked for again.
     */
    public final void onFoldersLoaded(String container, Result result)
    {
        if( isFinishing() || mSwipeRefreshLayout == null ) return;

        mIsRequesting = false ;
        mSwipeRefreshLayout.setRefreshing(false);

        if(result == null || !result.isOK())
        {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();

            return;
        }

        // Excluded ids are looked up per row, so a missing or empty extra means no row is
        // disabled.
        String[] excluding = getIntent().getStringArrayExtra(EXCLUDING_FOLDERS);

        List<String> excludingFolder = null ;

        if (excluding != null && excluding.length > 0)
        {
            excludingFolder = Arrays.asList(excluding);
        }

        // The cast assumes the result is a GetCollectionsFoldersResult, the class given to
        // RequestApi in requestFolders.
        GetCollectionsFoldersRequest.GetCollectionsFoldersResult __ = ((GetCollectionsFoldersRequest.GetCollectionsFoldersResult) result).results();

        List<CollectionRequest> cells = __.folders();

        List<TripContainerCollectionFoldersAdapter.FolderWrapper> wrappers = new ArrayList<>();

        // Only the first page resets the list and prepends the root row; each later page is
        // appended below the earlier ones.
        if (mSkip == 0)
        {
            mAdapter.clearFolders();
            // The root row takes whatever container id this handler receives; requestFolders hands
            // its callback the unmapped id, "../" included.
            mRootFolder.getCell().setId(container);

            if (excludingFolder != null)
            {
                mRootFolder.setDisabled(excludingFolder.contains(mRootFolder.getCell().idAsString()));
            }

            wrappers.add(0, mRootFolder);
        }

        // The offset grows by the raw page size, excluded rows included, because those are shown
        // disabled rather than dropped.
        mSkip += cells.size();

        for (int i = 0; i < cells.size(); i++)
        {
            CollectionRequest cell = cells.get(i);

            // Each folder becomes a layout cell of type 19 carrying its id, parent container id,
            // title, alias and public status, wrapped with row type 0.
            DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                    .setId(cell.getObjectId())
                    .setCollectionsId(cell.containerId())
                    .setTitle(cell.folderName())
                    .setAliasName(cell.aliasName())
                    .setPublicStatus(cell.publicStatus())
                    .setType(19);

            TripContainerCollectionFoldersAdapter.FolderWrapper wrapper = new TripContainerCollectionFoldersAdapter.FolderWrapper(0, discoverLayoutCell);
            wrapper.setCollectionsCount(cell.collectionCount());

            if (excludingFolder != null)
            {
                wrapper.setDisabled(excludingFolder.contains(discoverLayoutCell.idAsString()));
            }

            wrappers.add(wrapper);
        }

        mAdapter.addFolders(wrappers);

        // Example: with a total of 45 and pages of 20, mSkip goes 20, 40, 45, so mDataNext is
        // true, true, then false, and the scroll listener stops paging.
        mDataNext = mSkip < __.total();

        mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
    }

    /**
     * Sets up the toolbar with a visible Done action and starts the first folder request. It then
     * builds the adapter with the picker type, adds end-of-list paging and shows the container
     * name.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_container_collection_folder);

        mAddingUtils = new AddingUtils(this);

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white,true);

        $(R.id.actionDone).setVisibility(View.VISIBLE);

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._select_a_folder);

        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, (byte) 24));
        // The spinner shows only if requestFolders actually sent a request, which needs the trip
        // container extra.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestFolders());

        int type = getIntent().getIntExtra(PICKER_TYPE, 0);

        mAdapter = new TripContainerCollectionFoldersAdapter(this, this);
        mAdapter.setPickerType(type);

        mRecyclerView.setAdapter(mAdapter);

        // Loads the next page when the list can no longer scroll down, no request is in flight and
        // the server reported more folders. Every scroll event at the bottom re-checks these, so
        // mIsRequesting is what prevents duplicate page requests.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (!recyclerView.canScrollVertically(1) && !isRequesting())
                {
                    if (isDataNext())
                    {
                        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                        boolean isRequesting = requestFolders();
                        mIsRequesting = isRequesting;
                        swipeRefreshLayout.setRefreshing(isRequesting);
                    }
                }
            }
        });

        // The same parcelable trip container extra is read again from the intent in requestFolders
        // and onClick.
        TripContainerRequest.TripContainer container = getIntent().getParcelableExtra("_trip_container");

        mContainerName.setText(container == null ? null : container.name());

        mRootFolder.setTitle(container == null ? null : container.name());

        // The container id "../" marks the all-POIs case, where the add-folder button is hidden.
        boolean isAllPois = "../".equals(container == null ? null : container.id());

        if (isAllPois)
        {
            mAddFolder.hide();
        }
        else
        {
            mAddFolder.show();
        }
    }

    /**
     * Sends one folder page request at the current mSkip offset for the container in the intent
     * and returns whether it was sent. Without the extra nothing is sent and false is returned,
     * which callers store in mIsRequesting.
     */
    public final boolean requestFolders()
    {
        TripContainerRequest.TripContainer container = getIntent().getParcelableExtra("_trip_container");

        boolean bool = container != null;

        if(bool)
        {
            String containerId = container.id();

            String containerIdByApi = containerId;

            // For the "../" container the API gets no container id, while the callback still gets
            // the original id.
            if ("../".equals(containerId))
            {
                containerIdByApi = null;
            }

            RequestApi api = new RequestApi<>(this, GetCollectionsFoldersRequest.API_GET_COLLECTIONS_FOLDER_LIST, GetCollectionsFoldersRequest.GetCollectionsFoldersResult.class,
            new FoldersResultCallback(this, containerId, (byte) 2));

            api.setRequest(new GetCollectionsFoldersRequest(member(), mSkip).setContainerId(containerIdByApi));
            api.execute(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);

        }

        return bool;
    }

    /**
     * Handles the add-folder button and the Done action, both bound through ButterKnife and both
     * reading the trip container extra.
     */
    @OnClick({R.id.actionDone, R.id.addFolder})
    @Override
    public void onClick(View v)
    {
        TripContainerRequest.TripContainer data = getIntent().getParcelableExtra("_trip_container");

        switch (v.getId())
        {
            case R.id.addFolder:
            {
                // While the create-folder sheet reports a request in flight, further taps are
                // ignored.
                if (!mIsRequestingCreateFolder)
                {
                    String id = data != null ? data.id() : null;

                    new CreateNewFolderUtil(this).showCreateFolderSheet(id, new CreateNewFolderUtil.OnCreateFolderCallback()
                    {
                        @Override
                        public void onFailed()
                        {
                            // Returns when the views are already gone; a failed creation only
                            // shows an error.
                            if (mSwipeRefreshLayout == null) return;

                            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCreated(boolean isRequesting)
                        {
                            // The guard flag and spinner follow the state reported by the sheet.
                            if (mSwipeRefreshLayout == null) return;

                            mIsRequestingCreateFolder = isRequesting;

                            mSwipeRefreshLayout.setRefreshing(isRequesting);
                        }

                        @Override
                        public void onCellSelected(DiscoverLayoutCellRequest.DiscoverLayoutCell cell)
                        {
                            // A newly created folder is inserted at the top of the list, right
                            // after the root row if present, scrolled into view and announced
                            // through a local broadcast.
                            if (mSwipeRefreshLayout == null || mAdapter == null) return;

                            List<TripContainerCollectionFoldersAdapter.FolderWrapper> wrapper = new ArrayList<>();
                            wrapper.add(new TripContainerCollectionFoldersAdapter.FolderWrapper(0, cell));

                            // Index 1 keeps the new folder under the root row; 0 is used when the
                            // root row is not in the adapter, as before the first page has loaded.
                            int positionStart = mAdapter.data().contains(mRootFolder) ? 1 : 0;

                            mAdapter.insertFolders(wrapper, positionStart);
                            // Posting defers the scroll to a later UI-thread pass, after the
                            // adapter has applied the insert.
                            mRecyclerView.post(new ScrollToPositionTask(positionStart));

                            List<String> folders = new ArrayList<>();
                            folders.add(cell.idAsString());

                            List<String> names = new ArrayList<>();
                            names.add(cell.title());

                            // The broadcast copies the launching intent, so its extras travel
                            // along with the one-element lists of the new folder id and title.
                            Intent intent = new Intent(getIntent()).setAction("ACTION_COLLECTION_ADD_FOLDER")
                                    .putStringArrayListExtra(DATA_FOLDERS, (ArrayList<String>) folders)
                                    .putStringArrayListExtra(DATA_FOLDERS_NAMES, (ArrayList<String>) names);

                            LocalBroadcastManager.getInstance(TripContainerCollectionFolderPickUpActivity.this).sendBroadcast(intent);
                        }
                    });

                }
            }

            break;

            case R.id.actionDone:
            {
                // Done is ignored while a request runs, and shows a hint when nothing is selected.
                // Otherwise the picker type chooses add, move or copy, and each branch sets
                // mIsRequesting to whether it sent a request.
                if (!mIsRequesting)
                {
                    List<TripContainerCollectionFoldersAdapter.FolderWrapper> wrapper = mAdapter.getSelected();

                    if (wrapper.isEmpty())
                    {
                        Snackbar.make(mSwipeRefreshLayout, R.string._please_select_a_folder, Snackbar.LENGTH_SHORT).show();
                    }
                    else
                    {
                        switch (getIntent().getIntExtra(PICKER_TYPE, 0))
                        {
                            case 0:
                            {
                                // Type 0 adds the "location" data item to the first selected
                                // folder of the container. If the adding utility, container or
                                // item is missing, no request is made and mIsRequesting ends
                                // false.
                                Data item = getIntent().getParcelableExtra("location");

                                boolean isRequesting = false;

                                if (mAddingUtils != null && !wrapper.isEmpty() && data != null && item != null)
                                {
                                    isRequesting = mAddingUtils.addToFolder(data.id(), wrapper.get(0).getCell().idAsString(), item, new AddingUtils.AddingCallback()
                                    {
                                        @Override
                                        public View getView()
                                        {
                                            return mBigParentPanel;
                                        }

                                        @Override
                                        public void onResult(boolean isTimeout, Result result)
                                        {
                                            // A timeout or closed screen ends the callback early.
                                            // Otherwise the flag and spinner are cleared, and on
                                            // success a toast is shown and the activity stack is
                                            // finished.
                                            if (isTimeout || isFinishing() || mSwipeRefreshLayout == null) return;

                                            mIsRequesting = false;
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            if (result == null || !result.isOK())
                                            {
                                                Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();

                                                return;
                                            }

                                            Toast.makeText(TripContainerCollectionFolderPickUpActivity.this, R.string.snack_success, Toast.LENGTH_SHORT).show();

                                            finishAffinity();
                                        }
                                    });
                                }

                                mIsRequesting = isRequesting;
                            }

                            break;

                            case 1:
                            {
                                // Type 1 moves the listed collections. Every selected folder id
                                // goes to the callback, but only the first is the move target; the
                                // source folder id comes from the intent.
                                ArrayList<String> collectionIds = getIntent().getStringArrayListExtra(COLLECTIONS);

                                boolean isRequesting = !wrapper.isEmpty() && data != null && collectionIds != null;

                                if (isRequesting)
                                {
                                    ArrayList<String> folderIds = new ArrayList<>();

                                    for (int i = 0; i < wrapper.size(); i++)
                                    {
                                        folderIds.add(wrapper.get(i).getCell().idAsString());
                                    }

                                    String folderId = TripContainerCollectionsActivity.getFolderId(getIntent());

                                    RequestApi api = new RequestApi<>(TripContainerCollectionFolderPickUpActivity.this, MoveCollectionsToFolderRequest.API, MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult.class,
                                    new FolderActionCallback(TripContainerCollectionFolderPickUpActivity.this, folderIds, (byte) 1));

                                    api.setRequest(new MoveCollectionsToFolderRequest(member(), collectionIds, folderId, folderIds.get(0)));
                                    api.execute(ReqCode.DELETE_COLLECTIONS_FOLDER);
                                }

                                mIsRequesting = isRequesting;
                            }

                            break;

                            case 2:
                            {
                                // Type 2 copies the listed collections into the single destination
                                // sent to the server.
                                ArrayList<String> collectionIds = getIntent().getStringArrayListExtra(COLLECTIONS);

                                boolean isRequesting = !wrapper.isEmpty() && data != null && collectionIds != null;

                                if (isRequesting)
                                {
                                    String containerId = data.id();
                                    String destination = null;

                                    ArrayList<String> folderIds = new ArrayList<>();

                                    // A single selection is the destination. With several, the one
                                    // equal to the container id becomes the destination and the
                                    // rest go to the callback. For example, container c1 with c1,
                                    // f2 and f3 selected gives destination c1 and folderIds [f2,
                                    // f3]; if c1 is not selected, the destination stays null.
                                    if (wrapper.size() == 1)
                                    {
                                        destination = wrapper.get(0).getCell().idAsString();
                                    }
                                    else
                                    {
                                        for (int i = 0; i < wrapper.size(); i++)
                                        {
                                            String id = wrapper.get(i).getCell().idAsString();

                                            if (id.equals(containerId))
                                            {
                                                destination = id;
                                            }
                                            else
                                            {
                                                folderIds.add(id);
                                            }

                                        }
                                    }

                                    String folderId = TripContainerCollectionsActivity.getFolderId(getIntent());
                                    String destinationTemp = destination;

                                    RequestApi api = new RequestApi<>(TripContainerCollectionFolderPickUpActivity.this, CopyCollectionsToFolderRequest.API, CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult.class,
                                    new FolderActionCallback(TripContainerCollectionFolderPickUpActivity.this, folderIds, (byte) 0));

                                    api.setRequest(new CopyCollectionsToFolderRequest(member(), collectionIds, folderId, destinationTemp));
                                    api.execute(ReqCode.COPY_COLLECTIONS_TO_FOLDER);
                                }

                                mIsRequesting = isRequesting;
                            }

                            break;
                        }

                        // Shows the spinner only if the chosen branch sent a request; an unknown
                        // picker type sends nothing, so mIsRequesting stays false.
                        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                    }
                }
            }

            break;
        }
    }

    /**
     * Clears the request state. On an OK copy result it broadcasts an add of the callback's folder
     * ids through a copy of the launching intent, shows a toast with the given context and
     * finishes the activity stack. Anything else, null included, shows an error.
     */
    public final void onCopyResult(ArrayList<String> folders, Context context, Result result)
    {
        if (mSwipeRefreshLayout == null) return;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if (result instanceof CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult && result.isOK())
        {
            CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult r = (CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult) result;

            CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult __ = r.results();

            if (__ != null)
            {
                __.isTheSameFolder();
            }

            Intent intent = new Intent(getIntent()).setAction("ACTION_COLLECTION_ADD_POI")
                    .putStringArrayListExtra(DATA_FOLDERS, folders);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Toast.makeText(context, R.string.snack_success, Toast.LENGTH_SHORT).show();

            finishAffinity();

            return;
        }

        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A null inner result, or one reporting the same place, counts as unchanged. That skips the
     * broadcasts, but success is still shown and the activity stack still finishes.
     */
    public final void onMoveResult(ArrayList<String> folders, Context context, Result result)
    {
        if (mSwipeRefreshLayout == null) return;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if (result instanceof MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult && result.isOK())
        {
            MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult r = (MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult) result;

            MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult __ = r.results();

            boolean isTheSame = __ == null || __.isTheSame();

            // The remove broadcast goes out before the add broadcast. The removed ids are those
            // returned by the server, or an empty list when it returns none.
            if (!isTheSame)
            {
                ArrayList<String> collectionIds = new ArrayList<>();

                List<String> __idArray = __.idArray();

                if(__idArray != null) collectionIds.addAll(__idArray);

                Intent intent = new Intent(getIntent()).setAction("ACTION_COLLECTION_REMOVE_POI")
                        .putStringArrayListExtra(COLLECTIONS, collectionIds);

                Intent addIntent = new Intent(getIntent()).setAction("ACTION_COLLECTION_ADD_POI")
                        .putStringArrayListExtra(DATA_FOLDERS, folders);

                LocalBroadcastManager m = LocalBroadcastManager.getInstance(this);

                m.sendBroadcast(intent);
                m.sendBroadcast(addIntent);
            }

            Toast.makeText(context, R.string.snack_success, Toast.LENGTH_SHORT).show();

            finishAffinity();

            return;
        }

        Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
    }

    private RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    private boolean isDataNext()
    {
        return mDataNext;
    }

    private boolean isRequesting()
    {
        return mIsRequesting;
    }

    /**
     * Runnable posted after an insert, so the smooth scroll targets the new row's index once the
     * list has laid it out.
     */
    private final class ScrollToPositionTask implements Runnable
    {
        private final int positionStart;

        public ScrollToPositionTask(int positionStart)
        {
            this.positionStart = positionStart;
        }

        @Override
        public void run()
        {
            getRecyclerView().smoothScrollToPosition(positionStart);
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
