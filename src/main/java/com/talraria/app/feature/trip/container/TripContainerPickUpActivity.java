/*
 * Shows the user's trip containers as a paged list and passes the tapped container to the next
 * step chosen by the NEXT_STEP_TYPE extra: back to the caller as a result, on to the folder
 * pick-up screen, or out as a local broadcast. Pages come from GetMyTripList and are merged in
 * onContainersLoaded. mSkip, mIsRequesting and mDataNext are shared by the first load, the scroll
 * listener and that handler. A container made in the create flow arrives by local broadcast, and
 * one joined by invite code arrives through the preview sheet; both are put near the top of the
 * list. With the legacy ENTRY extra in copy mode, a tap instead copies a collection folder into
 * the tapped container with a POST.
 */
package com.talraria.app.feature.trip.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.JoinTripInviteCodeActivity;
import com.talraria.app.feature.trip.enter.JoinTripInviteCodePreviewBottomSheet;
import com.talraria.app.feature.trip.enter.adapter.MyContainersAdapter;
import com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag;
import com.talraria.app.feature.trip.enter.service.GetMyTripList;
import com.talraria.app.request.ContainerCollectionsToContainerRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.core.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import filter.ListFilter;
import unnamed.ContainerFilter;
import unnamed.PickUpCallback;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import androidx.activity.result.contract.ActivityResultContracts;

public class TripContainerPickUpActivity extends OffLineActivity implements View.OnClickListener
{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout      mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * mSkip is the offset of the next page and grows by the number of containers the server sent.
     * mDataNext is the server's flag that more pages exist.
     */
    private int  mSkip;
    private boolean mIsRequesting,
                    mDataNext;
    private MyContainersAdapter mAdapter;
    /**
     * Registered just before the create screen is launched and removed in onDestroy. A created
     * container is put at index 1, behind the entry that the first page places at index 0, and is
     * then handled as if the user had tapped it.
     */
    private final BroadcastReceiver mCreateContainerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TripContainerRequest.TripContainer container = intent.getParcelableExtra("_DATA");

            if (container != null) {
                List<TripContainerRequest.TripContainer> containers = new ArrayList<>();
                containers.add(container);
                mRecyclerView.scrollToPosition(0);
                mAdapter.addContainersAt(1, containers);
                onContainerPicked(container);
            }
        }
    };
    private ActivityResultLauncher          mCreateCopyContainerLauncher;
    private ActivityResultLauncher<Intent>  mJoinLauncher;

    /**
     * NEXT_STEP_TYPE carries a NextStepType value. NEXT_STEP_EXTRA_COMMAND_NAME is passed through
     * unchanged in the broadcast for PUT_SOMETHING_TO_CONTAINER.
     */
    public static final String NEXT_STEP_TYPE = "_NEXT_STEP_TYPE",
                               NEXT_STEP_EXTRA_COMMAND_NAME = "_NEXT_STEP_EXTRA_COMMAND_NAME";
    @Deprecated
    public static final String ENTRY = "ENTRY";

    /**
     * Values of the ENTRY extra; a missing extra counts as Normal.
     */
    @Deprecated
    public @interface Entry
    {
        int Normal = 0;
        int COPY_COLLECTION_TO_CONTAINER = 1;
    }

    /**
     * Values of the NEXT_STEP_TYPE extra. A missing or unknown value is routed like COLLECTIONS.
     */
    public @interface NextStepType
    {
        int COLLECTIONS = 1;
        int PUT_SOMETHING_TO_CONTAINER = 2;
        int BACKWARD = 3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_pickup);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);
        ((TextView) $(R.id.toolbarTitle)).setText(R.string._select_a_container);

        mSwipeRefreshLayout.setOnRefreshListener(new PickUpCallback(this));

        // The first page is requested with the spinner on and the busy flag set, so container taps
        // and the scroll listener wait until it arrives.
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        loadContainers();
        mIsRequesting = true;
        swipeRefreshLayout.setRefreshing(true);

        MyContainersAdapter adapter = new MyContainersAdapter(this, this);
        adapter.disableNonPermission();
        adapter.disableAddFriends();
        adapter.disableOpts();
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // The next page loads only when the list bottom is reached, nothing is loading and
                // the server reported more data.
                if (!recyclerView.canScrollVertically(1) && !isRequesting(TripContainerPickUpActivity.this) && isDataNext(TripContainerPickUpActivity.this))
                {
                    SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                    loadContainers();
                    setRequesting(TripContainerPickUpActivity.this, true);
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started.
        mCreateCopyContainerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickUpCallback(this));
        mJoinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onInviteCodePeeked);
    }

    public static MyContainersAdapter getAdapter(TripContainerPickUpActivity activity) {
        return activity.mAdapter;
    }

    public static boolean isDataNext(TripContainerPickUpActivity activity) {
        return activity.mDataNext;
    }

    public static boolean isRequesting(TripContainerPickUpActivity activity) {
        return activity.mIsRequesting;
    }

    public static void setRequesting(TripContainerPickUpActivity activity, boolean requesting) {
        activity.mIsRequesting = requesting;
    }

    public final void unregisterCreateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCreateContainerReceiver);
    }

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on a container card are ignored while busy, for a view without a
            // MyContainerTag, or for a tag without a container. A permission of "0" is refused
            // with a message.
            case R.id.tripCoverPanel: {
                if (mIsRequesting) {
                    return;
                }

                Object tag = view.getTag();
                if (!(tag instanceof MyContainerTag)) {
                    return;
                }
                TripContainerRequest.TripContainer nc = ((MyContainerTag) tag).getContainer();
                if (nc == null) {
                    return;
                }
                if ("0".equals(nc.permission())) {
                    Toast.makeText(this, R.string.snack_permission_deny, Toast.LENGTH_SHORT).show();
                    return;
                }

                int entry = getIntent().getIntExtra(ENTRY, Entry.Normal);

                switch (entry) {
                    case Entry.COPY_COLLECTION_TO_CONTAINER: {
                        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                        // Copy mode needs both the source container extra and a non-empty folder
                        // id. The POST, which has no body, goes to an address built from the
                        // source and tapped container ids. If either value is missing, nothing is
                        // sent and the busy flag and spinner stay off.
                        TripContainerRequest.TripContainer container = getIntent().getParcelableExtra("_trip_container");
                        String colId = TripContainerCollectionsActivity.getFolderId(getIntent());

                        boolean colval = false;

                        if (container != null && !TextUtils.isEmpty(colId)) {
                            colval = true;
                        }
                        if (colval) {
                            RefreshListener callback = new RefreshListener(this, (byte) 0);
                            String url = ContainerCollectionsToContainerRequest.API(container.id(), nc.id());
                            RequestApi request = new RequestApi<>(this, url, ContainerCollectionsToContainerRequest.ContainerCollectionsToContainerResult.class, callback);
                            request.setMethod(HttpRequest.Method.POST);
                            request.execute(ReqCode.CONTAINER_COLLECTIONS_COPY_TO_CONTAINER);
                        }

                        mIsRequesting = colval;
                        swipeRefreshLayout.setRefreshing(colval);
                        break;
                    }
                    default: {
                        onContainerPicked(nc);
                        break;
                    }
                }
                break;
            }
            // The receiver is registered before the destinations screen is launched with
            // _DATA_FORWARD set to false, so a container created there can reach this list by
            // broadcast.
            case R.id.tripCoverPanelCreate: {
                if (mCreateCopyContainerLauncher != null) {
                    LocalBroadcastManager.getInstance(this).registerReceiver(mCreateContainerReceiver, new IntentFilter("_ACTION_CREATED_CONTAINER"));
                    Intent in = new Intent(this, TripContainerDestinationsActivity.class)
                            .putExtra("_DATA_FORWARD", false);
                    mCreateCopyContainerLauncher.launch(in, null);
                }
                break;
            }
            case R.id.tripCoverPanelJoinWithCode: {
                // Joining by code is blocked while a request is running; its result goes to
                // onInviteCodePeeked.
                if (!mIsRequesting) {
                    mJoinLauncher.launch(new Intent(this, JoinTripInviteCodeActivity.class));
                }
                break;
            }
        }
    }

    /**
     * A code that JoinTripInviteCodeActivity peeked opens the preview sheet; the trip joined there
     * is shown at the top of the list, where a created one goes.
     */
    public final void onInviteCodePeeked(ActivityResult result) {
        Intent data = result.getData();
        // Nothing happens unless the join screen returned OK with data and this screen is not
        // finishing.
        if (result.getResultCode() != RESULT_OK || data == null || isFinishing()) return;

        JoinTripInviteCodePreviewBottomSheet sheet = JoinTripInviteCodePreviewBottomSheet.newInstance(
                data.getStringExtra(JoinTripInviteCodeActivity.RESULT_INVITE_CODE),
                data.getParcelableExtra(JoinTripInviteCodeActivity.RESULT_CONTAINER));
        sheet.setCallback(new JoinTripInviteCodePreviewBottomSheet.Callback() {
            @Override
            public void onJoined(TripContainerRequest.TripContainer container) {
                List<TripContainerRequest.TripContainer> containers = new ArrayList<>();
                containers.add(container);
                mRecyclerView.scrollToPosition(0);
                mAdapter.addContainersAt(1, containers);
            }

            @Override
            public void onJoinFailed(int errorMessageResId) {
                Toast.makeText(TripContainerPickUpActivity.this, errorMessageResId, Toast.LENGTH_SHORT).show();
            }
        });
        sheet.show(getSupportFragmentManager(), JoinTripInviteCodePreviewBottomSheet.class.getName());
    }

    /**
     * Requests the page at offset mSkip; the return value is true in every case.
     */
    public final boolean loadContainers() {
        GetMyTripList request = new GetMyTripList(this);
        request.fetch(member(), mSkip, new PickUpCallback(this));
        return true;
    }

    /**
     * Only types 1 and 4 change the list or mDataNext. Every call that passes the first check
     * clears the busy flag and the spinner.
     */
    public final void onContainersLoaded(int type, List<TripContainerRequest.TripContainer> containers, boolean dataNext)
    {
        if (isFinishing() || mSwipeRefreshLayout == null)
        {
            return;
        }
        boolean handled = type == 1 || type == 4;
        if (handled) {
            // counts is taken before the leading item is added, so mSkip grows only by what the
            // server sent: a first page of 20 becomes 21 items, and mSkip becomes 20.
            int counts = containers == null ? 0 : containers.size();

            // An offset of 0 means a first page. The adapter is cleared, and TripContainer(-2) is
            // inserted at index 0 of the received list, which is changed in place.
            if (mSkip == 0) {
                mAdapter.clearContainers();
                if (containers != null) {
                    containers.add(0, new TripContainerRequest.TripContainer(-2));
                }
            }

            mSkip += counts;

            MyContainersAdapter adapter = mAdapter;

            int entry = getIntent().getIntExtra(ENTRY, Entry.Normal);
            boolean flag = entry == Entry.COPY_COLLECTION_TO_CONTAINER;
            // In copy mode the page is filtered with a ContainerFilter built from the source
            // container. This happens after mSkip has advanced, so filtered-out containers still
            // count toward the offset.
            if (flag) {
                // Filter containers
                TripContainerRequest.TripContainer container = getIntent().getParcelableExtra("_trip_container");
                if (containers != null && container != null) {
                    containers = new ArrayList<>(ListFilter.filter(containers, new ContainerFilter(container, (byte) 0)));
                }
            }
            adapter.appendContainers(containers);

            mDataNext = dataNext;
        }
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void onContainerPicked(TripContainerRequest.TripContainer container)
    {
        // A missing extra gives -1, which falls through to the default branch.
        int nextStepType = getIntent().getIntExtra(NEXT_STEP_TYPE, -1);

        switch (nextStepType) {
            case NextStepType.BACKWARD: {
                setResult(RESULT_OK, new Intent()
                        .putExtra("_trip_container", container));
                finish();
                break;
            }
            case NextStepType.COLLECTIONS: {
                // new Intent(getIntent()) carries every extra of this screen forward, with the
                // picked container added.
                startActivity(new Intent(getIntent())
                        .setClass(this, TripContainerCollectionFolderPickUpActivity.class)
                        .putExtra("_trip_container", container));
                break;
            }
            case NextStepType.PUT_SOMETHING_TO_CONTAINER: {
                // Only permission "1" may receive items. The card tap already refuses "0", so any
                // other value is stopped here with the same message.
                if ("1".equals(container.permission())) {
                    // The picked container and the pass-through command name go out as a local
                    // broadcast, and the screen closes.
                    Intent in = new Intent("ACTION_AI_CONTAINER_PICKUP")
                            .putExtra("_trip_container", container)
                            .putExtra(NEXT_STEP_EXTRA_COMMAND_NAME, getIntent().getStringExtra(NEXT_STEP_EXTRA_COMMAND_NAME));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(in);
                    finish();
                } else {
                    Toast.makeText(this, R.string.snack_permission_deny, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                startActivity(new Intent(getIntent())
                        .setClass(this, TripContainerCollectionFolderPickUpActivity.class)
                        .putExtra("_trip_container", container));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver that the create tap registers.
        unregisterCreateReceiver();
        super.onDestroy();
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
