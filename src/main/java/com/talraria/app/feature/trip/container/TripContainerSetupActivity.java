/*
 * Lets the user review and edit a trip container's required values and cover, then save them with
 * a PUT request. onCreate takes the container from the intent, wraps it in five SetUp rows for a
 * RecyclerView adapter, and registers the launchers that open the destination, calendar and travel
 * type screens. Every row, launcher callback and the save path share the one mDuplicated instance.
 * onClick routes taps on the camera and update buttons, and on views that use the activity as
 * their listener, to those launchers, the cover dialog or the save path. A save sets mIsRequesting
 * until onUpdateResult clears it; on success the reply is stored, set as the activity result and
 * broadcast locally.
 */
package com.talraria.app.feature.trip.container;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter.SetUp;
import com.talraria.app.feature.trip.container.adapter.tag.setup.ContainerSetupSyncCalendarTag;
import com.talraria.app.feature.trip.edit.AskEditCover;
import com.talraria.app.feature.trip.enter.adapter.tag.MyContainerTag;
import com.talraria.app.request.TripContainerCreateRequest;
import com.talraria.app.request.TripContainerRequest.TripContainer;
import com.talraria.app.request.TripContainerUpdateRequest;
import com.talraria.app.request.TripContainersRequest;
import com.talraria.app.util.Shot;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CollectionsItemCallback;
import unnamed.ContainerResultCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import logging.AppLogger;
import unnamed.PermissionResultCallback;
import unnamed.RequestCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.SetUpMatcher;
import unnamed.SetUpTypeFilter;
import com.google.android.material.snackbar.Snackbar;

public class TripContainerSetupActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Extra key for the edit mode given to each launched screen; every launch in this class puts
     * 2.
     */
    public final static String _MODE_EDIT = "MODE_EDIT";
    /**
     * Extra key carrying mDuplicated to the launched screen, alongside tripContainer() under
     * "_trip_container".
     */
    public final static String _MODE_EDIT_DATA = "MODE_EDIT_DATA";
    /**
     * Action of the local broadcast sent after a successful update; the same intent is also set as
     * the activity result.
     */
    public final static String ACTION_UPDATE_CONTAINER = "ACTION_UPDATE_CONTAINER";
    /**
     * Extra key under which the updated container is carried in that broadcast and result.
     */
    public final static String _RESULT_DATA = "MODIFIED_DATA";
    /**
     * Boolean extra read in onCreate and passed to the adapter; it defaults to false when absent.
     */
    public final static String _IS_OPEN_KEYBOARD = "_IS_OPEN_KEYBOARD";

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.camera)
    RouteLoadingView mCamera;

    /**
     * Every click is ignored, with a snackbar, while tripContainer() is the demo container. Camera
     * and update arrive through ButterKnife, and the requestPermission and setUpItem ids are
     * handled for views that have this activity as their listener; onCreate hands the activity to
     * the adapter as its last constructor argument.
     */
    @Override
    @OnClick({R.id.camera, R.id.update})
    public void onClick(View v) {

        if (tripContainer() != null && TripContainer.DEMO.equals(tripContainer().id())) {
            Snackbar.make(mSwipeRefreshLayout, R.string.demo_trip_click_event, Snackbar.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.requestPermission: {

                // The launchers stay null when onCreate returned early for a missing container, so
                // each launch is guarded.
                if (mRequestPermissionLauncher != null) {
                    mRequestPermissionLauncher.launch(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, null);
                }

            }
            break;
            case R.id.setUpItem: {
                SetUp setUp = null;
                Object t = v.getTag();
                // The tapped row's SetUp comes from the view tag; any other tag leaves setUp null
                // and nothing opens.
                if (t instanceof SetUp) {setUp = (SetUp) t;}

                // Type 2 opens destinations, 3 the calendar and 4 the travel type; types 1 and 5
                // do nothing here.
                if (setUp != null) switch (setUp.getType()) {
                    case 2: {
                        if (mDestinationLauncher != null) {
                            // The screen receives both tripContainer() and the edited mDuplicated,
                            // and its result goes to a callback that was built with that same
                            // mDuplicated.
                            mDestinationLauncher.launch(new Intent(this, TripContainerDestinationsActivity.class)
                                    .putExtra("_trip_container", tripContainer())
                                    .putExtra(_MODE_EDIT, 2)
                                    .putExtra(_MODE_EDIT_DATA, mDuplicated), null);
                        }
                    }
                    break;
                    case 3: {
                        if (mDateLauncher != null) {
                            mDateLauncher.launch(new Intent(this, TripContainerCalendarActivity.class)
                                    .putExtra("_trip_container", tripContainer())
                                    .putExtra(_MODE_EDIT, 2)
                                    .putExtra(_MODE_EDIT_DATA, mDuplicated), null);
                        }
                    }
                    break;
                    case 4: {
                        if (mTravelTypeLauncher != null) {
                            mTravelTypeLauncher.launch(new Intent(this, TripContainerTypeActivity.class)
                                    .putExtra("_trip_container", tripContainer())
                                    .putExtra(_MODE_EDIT, 2)
                                    .putExtra(_MODE_EDIT_DATA, mDuplicated), null);
                        }
                    }
                    break;
                }
            }
            break;
            case R.id.camera: {
                TripContainer tripContainer = tripContainer();
                // A camera option is offered only when the device has a camera; without a
                // container or AskEditCover the tap does nothing.
                if (tripContainer != null && mAskEditCover != null) {
                    if (Shot.isCameraAvailable(this)) {
                        mAskEditCover.askWithCamera(tripContainer);
                    } else {
                        mAskEditCover.askWithoutCamera(tripContainer);
                    }
                }
            }
            break;
            case R.id.update: {
                // mIsRequesting blocks a second save while one is in flight; only onUpdateResult
                // clears it.
                if (!mIsRequesting && mDuplicated != null) {

                    Util.hideKeyboardWithReceiver(this, mRecyclerView, null);

                    // Collects the SetUp types whose required values are missing: 1 for a null or
                    // empty name, 4 for travel type 0, and 2 for null or empty cities. For
                    // example, a named trip with type 0 and no cities gives [4, 2].
                    List<Integer> typeList = new ArrayList<>();
                    if (TextUtils.isEmpty(mDuplicated.name())) typeList.add(1);
                    if (mDuplicated.type() == 0) typeList.add(4);
                    List<City> userCities = mDuplicated.userCities();
                    if (userCities == null || userCities.isEmpty()) typeList.add(2);

                    // Required items are missing: scroll to the first one instead of saving.
                    if (!typeList.isEmpty()) {
                        TripContainerSetUpAdapter adapter = ((TripContainerSetUpAdapter) mRecyclerView.getAdapter());
                        if (adapter == null) break;
                        // selectItems receives all missing types at once and returns a position to
                        // scroll to; a negative value means no scroll, and the save is skipped
                        // either way.
                        int index = adapter.selectItems(typeList);
                        if (index >= 0) mRecyclerView.scrollToPosition(index);
                        break;
                    }

                    // Type 0 was already rejected by the check above, so canRequest is true
                    // whenever this line is reached.
                    boolean canRequest = mDuplicated != null && mDuplicated.type() != 0;
                    if (canRequest) {
                        String api = TripContainerUpdateRequest.API(mDuplicated.id());
                        // Only the city ids go into the request body, in list order.
                        List<City> cities = Tag.list(mDuplicated.userCities());
                        List<Integer> cityIds = new ArrayList<>();
                        for (int i = 0; i < cities.size(); i++) {
                            cityIds.add(cities.get(i).id());
                        }

                        TripContainerCreateRequest.ContainerRequest containerRequest = new TripContainerCreateRequest.ContainerRequest(mDuplicated.type(), mDuplicated.name(), mDuplicated.dateStart(), mDuplicated.dateEnd(), cityIds);
                        // The callback holds the request body and the api path; onUpdateResult
                        // takes the same pair together with the result.
                        RequestApi<TripContainerUpdateRequest.TripContainerUpdateResult> requestApi = new RequestApi(this, api, TripContainerUpdateRequest.TripContainerUpdateResult.class, new CollectionsItemCallback(this, containerRequest, api, (byte) 11));
                        requestApi.setBody(new TripContainerUpdateRequest(containerRequest));
                        // The update is a PUT to the container-specific path built from
                        // mDuplicated.id().
                        requestApi.setMethod(HttpRequest.Method.PUT);
                        requestApi.execute(ReqCode.UPDATE_CONTAINER);
                    }

                    // The spinner of the disabled SwipeRefreshLayout is the only progress
                    // indicator for the save.
                    mIsRequesting = canRequest;
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                }
            }
            break;
        }
    }

    /**
     * Calendar events are synced on any successful update result before the finishing check, so
     * they are updated even while the screen closes. The UI work below needs a live activity and
     * bound views.
     */
    public final void onUpdateResult(TripContainerCreateRequest.ContainerRequest containerRequest, String api, Result result) {
        if (result.isOK() && result instanceof TripContainerUpdateRequest.TripContainerUpdateResult) {
            ContainerSetupSyncCalendarTag.updateCalendarEvents(this, ((TripContainerUpdateRequest.TripContainerUpdateResult) result).data());
        }

        if (!isFinishing() && mSwipeRefreshLayout != null) {
            mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);
            // The update button is hidden after every reply, whether it succeeded or not.
            mUpdate.setVisibility(View.GONE);

            // A result of any other type only stops the spinner; no snackbar is shown.
            if (result instanceof TripContainerUpdateRequest.TripContainerUpdateResult) {
                TripContainerUpdateRequest.TripContainerUpdateResult repResult = (TripContainerUpdateRequest.TripContainerUpdateResult) result;
                int resId = R.string.snack_oops;

                if (repResult.isOK()) {
                    TripContainer response = repResult.data();
                    TripContainer[] tripContainers = {response};
                    TripContainersRequest.saveTripContainer(false, tripContainers);
                    Intent broadIntent = new Intent(ACTION_UPDATE_CONTAINER)
                            .putExtra(_RESULT_DATA, response);

                    // One intent serves as both the activity result and the local broadcast, so
                    // the caller and any listeners receive the same container under _RESULT_DATA.
                    setResult(Activity.RESULT_OK, broadIntent);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
                    response.updatedItineraryVersion();
                    resId = R.string.snack_success;
                } else {
                    // On failure, the request body and the result are each turned into JSON,
                    // Base64-encoded, and appended as records along with the api path, then
                    // flushed together. Base64.DEFAULT wraps its output into lines.
                    byte[] containerRequestBytes = Result.GSON.toJson(containerRequest).getBytes();
                    byte[] resultBytes = Result.GSON.toJson(result).getBytes();
                    String containerRequestJsonBase64 = Base64.encodeToString(containerRequestBytes, Base64.DEFAULT);
                    String resultJsonBase64 = Base64.encodeToString(resultBytes, Base64.DEFAULT);
                    Event event = Event.getInstance();
                    event.appendRecord("Update container start date api:" + api);
                    event.appendRecord("Update container start date body:" + containerRequestJsonBase64);
                    event.appendRecord("Update container start date res:" + resultJsonBase64);
                    event.flushRecords();
                }

                Snackbar.make(mSwipeRefreshLayout, resId, Snackbar.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * True from sending an update until onUpdateResult runs; it keeps repeated taps on update from
     * sending duplicate requests.
     */
    private boolean mIsRequesting;
    /**
     * The container being edited: the result of Util.copyViaParcel on the intent extra, shared by
     * every SetUp row and result callback. It is null when the intent carries none, and most of
     * onCreate is then skipped.
     */
    private TripContainer mDuplicated;
    private TripContainerSetUpAdapter mAdapter;
    /**
     * Set to GONE in onCreate and again after each update reply.
     */
    @BindView(R.id.update)
    View mUpdate;
    /**
     * All launchers are registered in onCreate, because AndroidX requires registration before the
     * activity starts. They stay null when onCreate exits early.
     */
    private ActivityResultLauncher mDestinationLauncher;
    private ActivityResultLauncher mDateLauncher;
    private ActivityResultLauncher mTravelTypeLauncher;
    private AskEditCover mAskEditCover;
    private ActivityResultLauncher mRequestPermissionLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_container_setup);

        Toolbar myToolbar = (Toolbar) $(R.id.toolBar);
        initActionBar(this, myToolbar);
        super.makeStatusTransparent(true);

        // A missing container ends setup here, after the toolbar is set up, leaving the list,
        // cover, adapter and launchers uninitialised.
        TripContainer container = getIntent().getParcelableExtra("_trip_container");
        mDuplicated = container == null ? null : (TripContainer) Util.copyViaParcel(container);
        if (mDuplicated == null) return;

        // Edit access decides both the camera button's visibility and whether row changes are
        // reported to the RefreshListener.
        boolean isEditAccess = mDuplicated.canEdit();
        mCamera.setVisibility(isEditAccess ? View.VISIBLE : View.GONE);
        mUpdate.setVisibility(View.GONE);

        Photo coverPhoto = mDuplicated.cover();
        mCover.loadImage(coverPhoto == null ? null : coverPhoto.photoLink(false));
        MyContainerTag.applySaturation(mCover, false);

        // Five rows with types 1 to 5, all built over the same mDuplicated; onClick and the save
        // check rely on these type numbers.
        List<SetUp> list = new ArrayList<>();
        list.add(new SetUp(mDuplicated, 1));
        list.add(new SetUp(mDuplicated, 2));
        list.add(new SetUp(mDuplicated, 3));
        list.add(new SetUp(mDuplicated, 4));
        list.add(new SetUp(mDuplicated, 5));
        RefreshListener refreshListener = new RefreshListener(this, (byte) 2);
        boolean _openKeyboard = getIntent().getBooleanExtra(_IS_OPEN_KEYBOARD, false);
        mAdapter = new TripContainerSetUpAdapter(this, isEditAccess, _openKeyboard, list, this);

        if (isEditAccess) {
            mAdapter.setItemModifiedListener(refreshListener);
        }

        mRecyclerView.setAdapter(mAdapter);

        // The value 1 is DividerItemDecoration.VERTICAL; the divider is added only when its
        // drawable loads.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        Drawable decorationDrawable = getDrawable(R.drawable.divider_line_cd7d7d7);
        if (decorationDrawable != null) {
            decoration.setDrawable(decorationDrawable);
            mRecyclerView.addItemDecoration(decoration);
        }

        // AskEditCover uses the activity result registry, keyed by this class name, and delivers
        // its result to a ContainerResultCallback on mDuplicated.
        AskEditCover askEditCover = new AskEditCover(getActivityResultRegistry());
        askEditCover.setKey(getClass().getName());
        askEditCover.setLogger(new AppLogger((byte) 16));
        askEditCover.attach(this);
        askEditCover.registerLaunchers(this, new ContainerResultCallback(this, mDuplicated, (byte) 0));
        mAskEditCover = askEditCover;
        mDestinationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContainerResultCallback(this, mDuplicated, (byte) 1));
        mDateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RequestCallback(this, mDuplicated, (byte) 6));
        mTravelTypeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContainerResultCallback(this, mDuplicated, (byte) 2));

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 0.35f);
        // Pull-to-refresh is disabled; the layout only shows the spinner that the save path sets.
        mSwipeRefreshLayout.setEnabled(false);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        TripContainerActivity.bindCollapsingTitle(appBarLayout);

        // 8 dp converted to pixels, used as the app bar offset for the listener.
        int offset = (int) Util.dpToPx(8);
        OffsetChangedListener listener = new OffsetChangedListener(this, offset);
        appBarLayout.addOnOffsetChangedListener(listener);
        mRequestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this, (byte) 29));
    }

    /**
     * Re-checks each permission key against its current grant state rather than reading the map
     * values, and stops at the first denial. An empty map counts as all granted. When all are
     * granted, the first SetUp accepted by SetUpMatcher is redrawn; a null map or adapter does
     * nothing.
     */
    public final void onPermissionsResult(Map<String, Boolean> map) {
        if (map == null || mAdapter == null) {return;}
        boolean allGranted = true;
        Iterator<Map.Entry<String, Boolean>> iterator = map.entrySet().iterator();
        while (allGranted && iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            allGranted = allGranted && ContextCompat.checkSelfPermission(this, entry.getKey()) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            List<SetUp> setUps = mAdapter.getSetUps();
            List<SetUp> results = new ArrayList<>(filter.ListFilter.filter(setUps, new SetUpMatcher((byte) 8)));

            if (!results.isEmpty()) {
                // Only the first match is redrawn. indexOf compares by equals, so a match missing
                // from the list gives -1 and is skipped.
                int index = setUps.indexOf(results.get(0));
                if (index > -1) mAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Redraws each row picked by a SetUpTypeFilter built from the given ids. Calling it with no
     * ids, or while the list has no TripContainerSetUpAdapter, does nothing.
     */
    public final void refreshSetUpItems(Integer... idArray) {
        if (idArray.length > 0) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter instanceof TripContainerSetUpAdapter) {
                TripContainerSetUpAdapter mainAdapter = (TripContainerSetUpAdapter) adapter;
                List<SetUp> list = mainAdapter.getSetUps();

                List<Integer> ids = Arrays.asList(idArray);
                List<SetUp> filterList = new ArrayList<>(filter.ListFilter.filter(list, new SetUpTypeFilter(ids, (byte) 6)));

                for (int i = 0; i < filterList.size(); i++) {
                    // Each match's position is found with indexOf on the adapter's own list before
                    // notifyItemChanged is called.
                    int index = list.indexOf(filterList.get(i));
                    if (index >= 0) mainAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
