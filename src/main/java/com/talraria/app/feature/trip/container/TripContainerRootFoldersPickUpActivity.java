/*
 * Shows a paged list of the user's top-level trip containers, headed by a synthetic uncategorized
 * entry, and acts on the folder the user taps. loadFolders requests a page at offset mSkip,
 * onFoldersLoaded appends the results and advances the offset, and the scroll listener asks for
 * the next page when the loading row becomes visible. While a request is out, mIsRequesting blocks
 * both paging and clicks. Tapping a folder copies a collection into it, returns it by broadcast or
 * result, or opens the next picker, depending on intent extras. A container created from the add
 * button arrives by local broadcast, and consumeCreatedContainer merges it in once no first-page
 * load is pending.
 */
package com.talraria.app.feature.trip.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.TripContainerTopFolderAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.top.TopFolderTag;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.request.ContainerCollectionsToContainerRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.core.HttpRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import filter.ListFilter;
import unnamed.ContainerFilter;
import unnamed.FolderCallback;
import androidx.core.content.IntentCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ReceiverRegistrar;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;

public class TripContainerRootFoldersPickUpActivity extends OffLineActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private TripContainerTopFolderAdapter mAdapter;

    /**
     * mDataNext records whether the last successful page suggested more data. mIsRequesting is
     * true while a folder page or copy request is outstanding.
     */
    private boolean mDataNext,
            mIsRequesting;

    final void setRequesting(boolean requesting) { mIsRequesting = requesting; }

    /**
     * Paging offset sent with each fetch. It counts raw server rows received plus created
     * containers inserted locally, and zero means the next load replaces the list.
     */
    private int mSkip = ZERO;
    /**
     * Container created on the destinations screen, held until consumeCreatedContainer can insert
     * it without a first-page reload wiping it.
     */
    private TripContainerRequest.TripContainer mCreatedContainer;

    public static final int ZERO = 0;
    private ActivityResultLauncher mCreateContainerLauncher;

    /**
     * Reads the created container from the _DATA extra. It unregisters itself on the first
     * non-null container, so each registration delivers at most one.
     */
    private final BroadcastReceiver mCreateContainerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            TripContainerRequest.TripContainer createdTripContainer = (TripContainerRequest.TripContainer) IntentCompat.getParcelableExtra(intent, "_DATA", TripContainerRequest.TripContainer.class);
            if (createdTripContainer != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                mCreatedContainer = createdTripContainer;
            }
        }
    };

    @OnClick({R.id.actionDone, R.id.actionAdd})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionAdd:
                // Launch only when the launcher exists, no request is in flight and the button is
                // on screen.
                if (mCreateContainerLauncher != null && !mIsRequesting && view.isShown()) {
                    // Unregistering before registering keeps a repeated tap from leaving the
                    // receiver registered twice.
                    LocalBroadcastManager.getInstance(this)
                            .unregisterReceiver(mCreateContainerReceiver);

                    ReceiverRegistrar.register("_ACTION_CREATED_CONTAINER",
                            LocalBroadcastManager.getInstance(this),
                            mCreateContainerReceiver);
                    mCreateContainerLauncher.launch(
                            new Intent(this, TripContainerDestinationsActivity.class)
                                    .putExtra("_DATA_FORWARD", false),
                            null);
                }
                break;
            case R.id.tripContainerFolderStyle: {
                if (!mIsRequesting && view.isEnabled()) {
                    Object tagObject = view.getTag();
                    // Folder rows carry a TopFolderTag; a click with any other tag is ignored.
                    if (!(tagObject instanceof TopFolderTag)) return;
                    TripContainerRequest.TripContainer select = ((TopFolderTag) tagObject).getTripContainer();
                    if (null != select) {
                        // Permission "0" blocks the pick, except for the synthetic uncategorized
                        // entry, whose id is "../".
                        if ("0".equals(select.permission()) && !"../".equals(select.id())) {
                            Toast.makeText(
                                    this,
                                    R.string.snack_permission_deny,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        final int ENTRY = getIntent().getIntExtra("ENTRY", 0);
                        switch (ENTRY) {
                            case 1:
                                TripContainerRequest.TripContainer collectionsFolder = (TripContainerRequest.TripContainer) getIntent().
                                        getParcelableExtra("_trip_container");

                                String innerFolderTripCollectionsId = TripContainerCollectionsActivity.getFolderId(getIntent());

                                // The copy is sent only when both the source collection container
                                // and its inner folder id are present. mIsRequesting then mirrors
                                // whether a request went out, so further taps are ignored while it
                                // is outstanding.
                                boolean isProcessing = collectionsFolder != null && !TextUtils.isEmpty(innerFolderTripCollectionsId);
                                if (isProcessing) {
                                    RequestApi api = new RequestApi<>(this, ContainerCollectionsToContainerRequest.API(
                                            collectionsFolder.id(),
                                            select.id()),
                                            ContainerCollectionsToContainerRequest.ContainerCollectionsToContainerResult.class,
                                            new RefreshListener(TripContainerRootFoldersPickUpActivity.this, (byte) 1)
                                    );
                                    api.setMethod(HttpRequest.Method.POST);
                                    api.execute(ReqCode.CONTAINER_COLLECTIONS_COPY_TO_CONTAINER);
                                }

                                mIsRequesting = isProcessing;

                                break;
                            default:
                                final Intent src = getIntent();
                                // The _NEXT_STEP_TYPE extra, which defaults to -1, decides how the
                                // chosen folder leaves this screen.
                                switch (src.getIntExtra("_NEXT_STEP_TYPE", -1)) {
                                    case 2: // FOR AI
                                        // Here only permission "1" or the uncategorized entry
                                        // passes, so any other permission value, not just "0",
                                        // gets the refusal toast.
                                        if ("1".equals(select.permission()) || "../".equals(select.id())) {
                                            Intent intent = new Intent("ACTION_AI_CONTAINER_PICKUP")
                                                    .putExtra("_trip_container", select)
                                                    .putExtra("_NEXT_STEP_EXTRA_COMMAND_NAME", src.getStringExtra("_NEXT_STEP_EXTRA_COMMAND_NAME"));
                                            LocalBroadcastManager.getInstance(this)
                                                    .sendBroadcast(intent);
                                            finish();
                                        } else {
                                            Toast.makeText(
                                                    TripContainerRootFoldersPickUpActivity.this,
                                                    R.string.snack_permission_deny,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    // Type 3 hands the folder back to the caller as an activity
                                    // result.
                                    case 3:
                                        setResult(RESULT_OK, new Intent().putExtra("_trip_container", select));
                                        finish();
                                        break;
                                    default:
                                        // Any other type continues into the collection folder
                                        // picker, carrying the original extras plus the selected
                                        // container.
                                        startActivity(
                                                new Intent(src)
                                                        .putExtra("_FOLDER_ID", src.getStringExtra("_FOLDER_ID"))
                                                        .setClass(this, TripContainerCollectionFolderPickUpActivity.class)
                                                        .putExtra("_trip_container", select));
                                        break;
                                }
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_root_folders_pickup);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);
        ((TextView) $(R.id.toolbarTitle))
                .setText(R.string._select_a_folder);
        mAdapter = new TripContainerTopFolderAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling fetches the next page only when none is pending and the last page
                // reported more. The trigger is the last visible position landing on the adapter's
                // loading row.
                if (!mIsRequesting && mDataNext) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager =
                                (LinearLayoutManager) layoutManager;
                        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        TripContainerTopFolderAdapter folderAdapter = mAdapter;
                        if (folderAdapter.isLoadingItem(lastVisiblePosition)) {
                            loadFolders();
                            mIsRequesting = true;
                        }
                    }
                }
            }
        });

        // Loads the initial page at offset zero; mIsRequesting blocks clicks until onFoldersLoaded
        // clears it.
        loadFolders();
        mIsRequesting = true;

        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity is started.
        mCreateContainerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new FolderCallback(this));

        FloatingActionButton floatingActionButton = findViewById(R.id.actionAdd);
        floatingActionButton.setContentDescription(getString(R.string.create_an_new_trip));
    }

    @Override
    public final void onDestroy() {
        // Unregistering here keeps the receiver from outliving the activity when no container ever
        // arrived.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mCreateContainerReceiver);
        super.onDestroy();
    }

    /**
     * Drops the create receiver, then tries to merge any container it has already delivered.
     */
    public final void unregisterCreateReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mCreateContainerReceiver);
        consumeCreatedContainer();
    }

    public final void onFoldersLoaded(
            int state,
            List<TripContainerRequest.TripContainer> folders,
            boolean hasMore
    ) {
        // Results that arrive after the activity is finishing or its views are unbound are
        // dropped, and mIsRequesting is left unchanged.
        if (isFinishing() || mRecyclerView == null) return;
        // Read before mSkip advances: offset zero means this response is the first page and
        // replaces the list.
        final boolean isFirstPage = mSkip == ZERO;

        ArrayList<TripContainerRequest.TripContainer> datas = new ArrayList<>();
        final Intent intent = getIntent();
        String[] disabledFolders = getIntent().getStringArrayExtra("EXCLUDING_FOLDER");
        // Folders named in the EXCLUDING_FOLDER extra are passed to the adapter on every response.
        mAdapter.setDisabledFolders(disabledFolders);
        if (isFirstPage)
            datas.add(new TripContainerRequest.TripContainer(-2)
                    .setName(getString(R.string._uncategorized_folder))
                    .setId("../"));

        // States 1 and 4 count as success. Any other state keeps the offset and stops paging; on
        // the first page it shows only the uncategorized entry.
        boolean isSuccess = state == 1 || state == 4;
        final int SIZE = folders == null ? ZERO : folders.size();
        // Paging continues only if the server reported more and actually returned rows, so an
        // empty page ends it even when hasMore is true.
        mDataNext = isSuccess && hasMore && SIZE > 0;
        if (isSuccess) {
            if (intent.getIntExtra("ENTRY", 0) == 1) {

                // In ENTRY 1 (copy) mode, the page is narrowed by ContainerFilter against the
                // source container before display.
                TripContainerRequest.TripContainer CONTAINER = intent.getParcelableExtra("_trip_container");
                if (null != folders && null != CONTAINER) {
                    folders = new ArrayList<>(
                            ListFilter
                                    .filter(folders, new ContainerFilter(CONTAINER, (byte) 1))
                    );
                }
            }
            if (folders != null)
                datas.addAll(folders);
            // The offset grows by the unfiltered count. With mSkip 0, 20 rows returned and one
            // filtered out, 19 rows plus the uncategorized entry are shown and mSkip becomes 20.
            mSkip += SIZE;
        }

        mAdapter.updateFolders(datas, mDataNext);
        mIsRequesting = false;
        // A created container held back during the first-page load is merged now that
        // mIsRequesting is false.
        consumeCreatedContainer();
        // Posted on the next animation frame so the scroll applies after the new items are laid
        // out.
        if (isFirstPage) ViewCompat.postOnAnimation(
                mRecyclerView,
                () -> mRecyclerView.scrollToPosition(0)
        );
    }

    public final boolean loadFolders() {
        boolean isFirstLoad = mSkip == ZERO;
        // A zero offset starts over, so old rows are cleared before the loading placeholders are
        // added.
        if (isFirstLoad) mAdapter.clearFolders();
        mAdapter.addLoadingPlaceholders();
        mIsRequesting = true;
        // The fetch asks for rows starting at mSkip for the current member, so mSkip must change
        // only on results or a local insert.
        new GetMyTripList(TripContainerRootFoldersPickUpActivity.this)
                .fetch(member(), mSkip,
                        new FolderCallback(TripContainerRootFoldersPickUpActivity.this));
        return true;
    }

    public final void consumeCreatedContainer() {
        TripContainerRequest.TripContainer pendingContainer = mCreatedContainer;
        if (pendingContainer == null) return;

        // While the first page is still loading, an insert now would be erased when
        // onFoldersLoaded replaces the list. The container therefore stays pending until that call
        // retries.
        boolean hasInFlightRequest = mIsRequesting && mSkip == ZERO;
        if (hasInFlightRequest) return;

        // When the adapter reports true, the offset also counts the inserted row: 20 loaded plus
        // one created gives a next fetch at 21.
        if (mAdapter.addOrUpdateFolder(pendingContainer)) {
            mSkip++;
        }
        mCreatedContainer = null;
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
