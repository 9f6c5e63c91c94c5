/*
 * Shows a user's saved collections in a list on a draggable bottom sheet over a Google map,
 * browsed across three levels: root, folder and subfolder. mLevel and the two Crumb objects decide
 * which folder each paged request asks for. onCollectionsLoaded merges each page into the adapter,
 * redraws the folder and POI markers, and then loads the trip's itinerary POIs so the camera can
 * frame them. Item and folder actions go through option sheets and confirm dialogs, send a
 * request, and end in the on...-result methods, which clear mIsRequesting and the spinner. Screens
 * opened through mNextStepLauncher report changes back by local broadcasts, and
 * mFolderUpdatedReceiver applies these to the list in place.
 */
package com.talraria.app.feature.trip.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.request.CollectionsFolderRenameRequest;
import com.talraria.app.feature.collection.request.CollectionsRenameRequest;
import com.talraria.app.feature.collection.request.DeleteCollectionsFolderRequest;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.explore.enter.PoiWrapperTask;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsItemTag;
import com.talraria.app.feature.trip.container.opts.CollectionsAliasNameBottomSheet;
import com.talraria.app.feature.trip.container.opts.CollectionsEditModeBottomSheet;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderBottomSheet;
import com.talraria.app.feature.trip.container.opts.CollectionsFolderRenameBottomSheet;
import com.talraria.app.feature.trip.container.opts.CollectionsItemBottomSheet;
import com.talraria.app.feature.trip.container.util.CreateNewFolderUtil;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.feature.trip.vision.VisionAddBottomSheet;
import com.talraria.app.feature.trip.vision.VisionRunningCollectionsBottomSheet;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.CompactPoisRequest;
import com.talraria.app.request.ContainerCollectionsRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.cloud.AddCollectionRequest;
import com.talraria.app.request.cloud.DeleteCollectionsRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.AddingUtils;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.talraria.core.vision.RequestBuilder;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.CollectionsAliasNameCallback;
import unnamed.CollectionsEditModeCallback;
import unnamed.CollectionsFolderCallback;
import unnamed.CollectionsItemCallback;
import unnamed.CollectionsListCallback;
import filter.ListFilter;
import androidx.core.graphics.ColorUtils;
import unnamed.CompactPoisCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.collections.MarkerManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import unnamed.PoiInTripLoader;
import unnamed.PostRunnable;
import unnamed.ReceiverRegistrar;
import unnamed.RemoveItemsCallback;
import unnamed.RenameCallback;
import unnamed.RequestCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.material.snackbar.Snackbar;

public class TripContainerCollectionsActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra keys. ENTRY carries the entry tag. _FOLDER_ID is kept current on this
     * activity's own intent, so copies of that intent handed to child screens name the open
     * folder.
     */
    public static final String
            ENTRY = "_ENTRY",
            _FOLDER_ID = "_FOLDER_ID";

    /**
     * Fade length in milliseconds for the editor panel in setEditMode.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Format string filled with the folder title in confirmRemoveFolder.
     */
    @BindString(R.string.are_you_sure_you_want_to_delete_folder)
    String HINT_REMOVE_FOLDER;

    /**
     * Single-item and multi-item delete prompts. confirmRemoveItems picks one by count and fills
     * either with the first wrapper's title.
     */
    @BindString(R.string.format_are_you_sure_to_remove_this_collections)
    String HINT_REMOVE_ITEM;

    @BindString(R.string.format_are_you_sure_to_remove_those_collections)
    String HINT_REMOVE_ITEMS;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.edit)
    AppCompatImageView mEdit;

    @BindView(R.id.iconsOfAction)
    View mEditorPanel;

    /**
     * Bound to the editorTools view. loadCollections hides it on every load, and
     * SocialPanelAnimatorListener toggles it through this package-visible field.
     */
    @BindView(R.id.editorTools)
    View mSocialPanel;

    @BindColor(R.color.cf4f4f4)
    int COLOR_F4F4F4F4;

    /**
     * Created only in onMapReady, so it stays null until the map is ready. reloadCollections,
     * setEditMode and updatePeekHeight skip their sheet work while it is null.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;

    private AddingUtils mAddingUtils;

    private TripContainerCollectionsAdapter mContainerCollectionsAdapter;

    /**
     * Shared placeholder rows: wrapper type 6 is the loading row and type 3 the empty row. The
     * same final instances are handed to addIfEmpty, addItem and removeItem for the life of the
     * activity.
     */
    private final TripContainerCollectionsAdapter.CollectionWrapper mLoadingWrapper = new TripContainerCollectionsAdapter.CollectionWrapper(6);
    private final TripContainerCollectionsAdapter.CollectionWrapper mEmptyWrapper = new TripContainerCollectionsAdapter.CollectionWrapper(3);

    /**
     * Entry tag from the ENTRY extra, or FROM_CONTAINER_COLLECTIONS when that extra is missing or
     * empty. It is put into AppParams before opening a POI detail or the attraction search.
     */
    private String mFromContainerCollectionsEntry;

    @Deprecated
    private ContainerCollectionsRequest.ContainerCollectionsExtra mExtras;

    /**
     * mIsRequesting blocks paging, alias edits, map import and search while a request is in
     * flight. mIsShowOpts blocks a second option sheet until an on...OptionSelected or rename
     * method clears it. mHasItineraryPois becomes true after the first trip-POI pass.
     */
    private boolean mHasNext, mIsReadOnly, mHasItineraryPois, mIsEditMode, mIsShowOpts, mIsRequesting;

    /**
     * mSkip is the paging offset: reloadCollections resets it to 0 and each loaded page raises it
     * by 30. Every assignment to mLevel in this class is 1 (root), 2 (folder) or 3 (subfolder).
     * mToolsAvatarHeight is measured in onHeaderLaidOut. mLastBottomState holds the last settled
     * sheet state.
     */
    private int mSkip, mLevel, mToolsAvatarHeight, mLastBottomState;

    /**
     * Registered only in onCreate and only when a container exists, otherwise it stays null; every
     * launch site checks for that.
     */
    private ActivityResultLauncher mNextStepLauncher;

    private GoogleMap mGoogleMap;

    /**
     * One map carries three marker layers: collection POIs, the trip's itinerary POIs, and
     * folders. All three are created in onMapReady and are null before it.
     */
    private PoiDataWrapperMapRender mPoiDataWrapperMapRender;

    private PoiDataWrapperMapRender mTripPoiWrapperMapRender;

    private PoiDataWrapperMapRender mFolderPoiWrapperMapRender;

    /**
     * Breadcrumb state for level 2 and level 3; the root level needs none. Both objects are final
     * and are changed in place.
     */
    private final Crumb mCrumb2 = new Crumb();
    private final Crumb mCrumb3 = new Crumb();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_container_collections);

        Intent intent = getIntent();

        mFromContainerCollectionsEntry = intent.getStringExtra(ENTRY);

        mFromContainerCollectionsEntry = TextUtils.isEmpty(mFromContainerCollectionsEntry)
                ? "FROM_CONTAINER_COLLECTIONS"
                : mFromContainerCollectionsEntry;

        mAddingUtils = new AddingUtils(this);

        // The editor panel starts hidden, and setEditMode fades it in.
        mEditorPanel.setVisibility(View.INVISIBLE);

        // The comment and copy buttons start invisible, while share stays visible with the share
        // icon on top.
        findViewById(R.id.smtComments).setVisibility(View.INVISIBLE);
        findViewById(R.id.smtCopyTrip).setVisibility(View.INVISIBLE);

        TextView smt_copy_trip = findViewById(R.id.smtCopyTrip);
        smt_copy_trip.setText(R.string.copy_poi);

        findViewById(R.id.smtShareTrip).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.smtShareTrip)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share, 0, 0);

        registerNetwork();

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(true);

        TripContainerRequest.TripContainer container;

        // All further setup depends on a trip container. Without one there is no adapter, result
        // launcher or map callback, so the first load never runs and the later methods return
        // early on their null checks.
        if ((container = tripContainer()) != null) {
            String id = container.id();

            // A container whose id equals "../" opens at the root, level 1. Any other id opens
            // directly inside that container at level 2.
            mLevel = "../".equals(id) ? 1 : 2;

            // Crumb2 describes the opened container: its id serves as both folder id and container
            // id, and read-only mirrors canEdit.
            Crumb crumb = mCrumb2;
            crumb.isLegacy = false;
            crumb.isReadOnly = !container.canEdit();
            crumb.id = id;
            crumb.containerId = id;
            crumb.name = container.name();

            SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
            // Pull-to-refresh is disabled. The layout is kept for its spinner, which the request
            // methods toggle with setRefreshing.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(new CollectionsEditModeCallback(this, (byte) 4));

            RecyclerView recyclerView = this.mRecyclerView;

            ArrayList<TripContainerCollectionsAdapter.CollectionWrapper> vector;
            (vector = new ArrayList<>()).add(mLoadingWrapper);

            TripContainerCollectionsAdapter collectionsAdapter = new TripContainerCollectionsAdapter(this, vector, this);
            collectionsAdapter.setLevel(this.mLevel);
            this.mContainerCollectionsAdapter = collectionsAdapter;

            recyclerView.setAdapter(collectionsAdapter);
            // Endless paging: when more pages exist and none is in flight, reaching the end loads
            // the next page. Example: with 30 rows plus the loading row, 31 items, and the last
            // visible position 30, 30 + 1 >= 31 triggers loadCollections(true).
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The cast assumes the layout manager is a WorkAroundLinearLayoutManager; any
                    // other type throws ClassCastException.
                    LinearLayoutManager manager = ((WorkAroundLinearLayoutManager) recyclerView.getLayoutManager());
                    TripContainerCollectionsActivity activity = TripContainerCollectionsActivity.this;

                    if (getContainerCollectionsAdapter(activity) == null) return;

                    if (hasNext(activity)
                            && !isRequesting(activity) && manager != null) {
                        int last0 = manager.findLastCompletelyVisibleItemPosition();
                        int last1 = manager.findLastVisibleItemPosition();

                        // findLastCompletelyVisibleItemPosition returns NO_POSITION (-1) when no
                        // row is fully shown, so the larger of the two positions is used.
                        int lastVisibleItem = Math.max(last1, last0);

                        if (!recyclerView.canScrollVertically(1) || ((lastVisibleItem + 1) >= getContainerCollectionsAdapter(activity).getItemCount())) {
                            activity.loadCollections(true);
                            // Marked as requesting right away, so further scroll events before the
                            // response cannot start duplicate page loads.
                            setRequesting(activity, true);
                        }
                    }
                }
            });
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            Util.setSwipeRefreshOffset(this, this.mSwipeRefreshLayout, 1.1f);

            // Activity Result launchers must be registered before the activity reaches STARTED,
            // which is why this happens in onCreate. Results go to a CollectionsEditModeCallback.
            this.mNextStepLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new CollectionsEditModeCallback(this, (byte) 2));

            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            // Map setup and the first page load wait for onMapReady.
            if (supportMapFragment != null)
                supportMapFragment.getMapAsync((OnMapReadyCallback) this::onMapReady);

            // The edit button shows the read-only icon when the container cannot be edited, and
            // the adapter gets the same flag.
            boolean isReadOnly = mCrumb2.isReadOnly;

            TripContainerCollectionsAdapter adapter;
            if ((adapter = mContainerCollectionsAdapter) != null)
                adapter.setReadOnly(isReadOnly);

            this.mEdit.setImageResource(
                    isReadOnly
                            ? R.drawable.ic_ready_only
                            : R.drawable.ic_edit);
        }
    }

    /**
     * Refreshes the breadcrumb bar for the current level, then requests one page at offset mSkip
     * for the folder that mLevel points to. Level 1 asks for the root list. Levels 2 and 3 add the
     * container and folder ids of mCrumb2 or mCrumb3. The response goes to a
     * CollectionsListCallback that carries isRefresh.
     */
    public final void loadCollections(boolean isRefresh) {
        if (mToolsAvatar != null) {
            TextView crumb0View = ((TextView) mToolsAvatar.findViewById(R.id.crumb0));
            TextView crumb1View = ((TextView) mToolsAvatar.findViewById(R.id.crumb1));
            TextView crumb2View = ((TextView) mToolsAvatar.findViewById(R.id.crumb2));

            // The current crumb and any crumb below it use the primary colour; crumbs above it are
            // black. Example at level 2: crumb0 is black, crumb1 primary, and crumb2 primary but
            // with null text.
            crumb0View.setTextColor(getColor(mLevel <= 1 ? R.color.primary : R.color.black));

            crumb1View.setTextColor(getColor(mLevel <= 2 ? R.color.primary : R.color.black));
            // Names appear only for crumbs down to the current level. At level 2, crumb2 is
            // therefore blank, and its slash is hidden below.
            crumb1View.setText(mLevel >= 2 ? mCrumb2.name : null);

            crumb2View.setTextColor(getColor(mLevel <= 3 ? R.color.primary : R.color.black));
            crumb2View.setText(mLevel >= 3 ? mCrumb3.name : null);

            (((TextView) mToolsAvatar.findViewById(R.id.slash1))).setVisibility(TextUtils.isEmpty(crumb1View.getText()) ? View.GONE : View.VISIBLE);
            (((TextView) mToolsAvatar.findViewById(R.id.slash2))).setVisibility(TextUtils.isEmpty(crumb2View.getText()) ? View.GONE : View.VISIBLE);

            View v = mToolsAvatar.findViewById(R.id.importFromMap);
            // Map import shows only for an editable, non-legacy container below the root. Empty
            // crumb2 text rules out level 3 whenever mCrumb3 has a name, so in practice the button
            // appears at level 2.
            v.setVisibility(TextUtils.isEmpty(crumb2View.getText()) && (mLevel != 1) && !mCrumb2.isLegacy && !mCrumb2.isReadOnly ? View.VISIBLE : View.GONE);

            // The divider follows the import button's visibility.
            mToolsAvatar.findViewById(R.id.divide1).setVisibility(v.getVisibility());

            v = mToolsAvatar.findViewById(R.id.search);
            // Search shows at levels 2 and 3 for editable, non-legacy containers.
            v.setVisibility(mLevel != 1 && !mCrumb2.isLegacy && !mCrumb2.isReadOnly ? View.VISIBLE : View.GONE);

            View[] crumbs = {crumb0View, crumb1View, crumb2View};

            int i = 0;

            // Only crumbs above the current level can be tapped
            for (View crumb : crumbs) {
                // The pre-increment compares 1, 2 and 3 against mLevel. At level 3, crumb0 and
                // crumb1 are tappable; at level 1, none is.
                crumb.setFocusable(++i < mLevel);
                crumb.setClickable(crumb.isFocusable());
            }
        }

        if (mSocialPanel != null) {
            // The social panel is hidden on every load.
            mSocialPanel.setVisibility(View.GONE);
        }

        GetCollectionListRequest getCollectionRequest = null;

        CollectionsListCallback callback = new CollectionsListCallback(this, isRefresh, (byte) 4);

        // Since mLevel only ever holds 1, 2 or 3, one case always builds the request.
        switch (mLevel) {
            case 1:
                getCollectionRequest = new GetCollectionListRequest(member(), mSkip);
                break;
            case 2:
                getCollectionRequest = new GetCollectionListRequest(member(), mCrumb2.containerId, mSkip)
                        .setCollectionsFolderObjectId(mCrumb2.id);
                break;
            case 3:
                getCollectionRequest = new GetCollectionListRequest(member(), mCrumb3.containerId, mSkip)
                        .setCollectionsFolderObjectId(mCrumb3.id);
        }

        RequestApi api = new RequestApi<>(this, CollectionRequest.API_GET_COLLECTIONS, CollectionRequest.class, callback);
        api.setRequest(getCollectionRequest);
        api.start(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
    }

    /**
     * Restarts paging from the first page for the current level: the list is cleared to a single
     * loading row, the request is sent, and it is marked in flight. Outside edit mode the sheet
     * returns to half expanded. The peek height is recomputed afterwards because it depends on
     * mLevel.
     */
    public final void reloadCollections() {
        this.mSkip = 0;

        TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

        if (adapter != null) {
            adapter.setData();
            adapter.addIfEmpty(mLoadingWrapper);
        }

        loadCollections(false);

        // Set after loadCollections, so paging and the option guards wait for this response.
        this.mIsRequesting = true;

        if (this.mBottomSheetBehavior != null && !mIsEditMode)
            this.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

        updatePeekHeight();
    }

    /**
     * Asks before deleting a folder. Folders without a collectionsId, which openFolder treats as
     * legacy, are ignored. The dialog answer goes to a CollectionsFolderCallback for this row.
     */
    public final void confirmRemoveFolder(TripContainerCollectionsItemTag viewHolder) {
        if (viewHolder == null) return;

        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = viewHolder.getData();
        String collectionsId = cell == null ? null : cell.collectionsId();

        if (TextUtils.isEmpty(collectionsId))
            return;

        CollectionsFolderCallback callback = new CollectionsFolderCallback(this, viewHolder);
        MaterialDialogUtil.showDialog(this, String.format(HINT_REMOVE_FOLDER, cell.title()), callback);
    }

    /**
     * Asks before removing one or more items. Example: three selected wrappers choose
     * HINT_REMOVE_ITEMS, filled with the first wrapper's title; a null first cell fills it with an
     * empty string.
     */
    public final void confirmRemoveItems(List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers) {
        if (wrappers == null || wrappers.isEmpty()) return;

        int count = wrappers.size();
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrappers.get(0).getData();

        String hint = count > 1 ? HINT_REMOVE_ITEMS : HINT_REMOVE_ITEM;
        RemoveItemsCallback callback = new RemoveItemsCallback(this, wrappers);

        MaterialDialogUtil.showDialog(this, String.format(hint, cell == null ? "" : cell.title()), callback);
    }

    /**
     * Opens the alias editor for one row, prefilled with its current alias. It does nothing while
     * a request runs, while another sheet is open, or when the row has no data. mIsShowOpts then
     * stays true until a handler such as renameCollection clears it.
     */
    public final void showAliasNameSheet(TripContainerCollectionsItemTag viewHolder) {
        TripContainerCollectionsAdapter.CollectionWrapper wrapper = (viewHolder == null) ? null : viewHolder.getWrapper();
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (wrapper == null) ? null : wrapper.getData();

        if (mIsRequesting || mIsShowOpts || cell == null) return;

        CollectionsAliasNameCallback callback = new CollectionsAliasNameCallback(this, wrapper);

        mIsShowOpts = true;

        CollectionsAliasNameBottomSheet bottomSheet = new CollectionsAliasNameBottomSheet();
        bottomSheet.setOriginAliasName(cell.aliasName());
        bottomSheet.setCallback(callback);
        bottomSheet.show(getSupportFragmentManager(), CollectionsAliasNameBottomSheet.class.getName());
    }

    /**
     * Switches multi-select editing on or off. The adapter shows selection, the edit icon becomes
     * a tick, and the editor panel fades. While editing, the sheet is expanded and locked. Leaving
     * edit mode only unlocks dragging; it does not move the sheet.
     */
    public final void setEditMode(boolean editMode) {
        this.mIsEditMode = editMode;

        TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

        if (adapter != null)
            adapter.setEditMode(mIsEditMode);

        ((ImageView) findViewById(R.id.edit)).setImageResource(this.mIsEditMode ? R.drawable.ic_tick : R.drawable.ic_edit);

        // Captured as a local, so the animation listener sees the value from this call even if
        // edit mode flips again before the animation ends.
        boolean show = mIsEditMode;

        mEditorPanel.animate()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible at start so the fade-in can be seen; the end state sets
                        // GONE when editing ends.
                        if (mEditorPanel != null)
                            mEditorPanel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mEditorPanel != null)
                            mEditorPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                })
                .alphaBy(show ? 0 : 1)
                .alpha(show ? 1 : 0)
                .setDuration(ANIMATION_DURATION)
                .start();

        if (mBottomSheetBehavior != null) {
            if (mIsEditMode)
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            // Dragging is disabled while editing, so the expanded list stays in place.
            mBottomSheetBehavior.setDraggable(!mIsEditMode);
        }

        updatePeekHeight();
    }

    /**
     * Returns from a subfolder to level 2. _FOLDER_ID is rewritten with crumb2's id, the folder
     * shown. mCrumb3 keeps its old values until another folder is opened.
     */
    public final void showFolderLevel() {

        mLevel = 2;
        TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

        if (adapter != null)
            adapter.setLevel(mLevel);

        getIntent().putExtra(_FOLDER_ID, mCrumb2.id);
        reloadCollections();
    }

    /**
     * Back first leaves edit mode, then steps from level 3 up to the folder; at levels 1 and 2 it
     * closes the screen. Example: at level 3 in edit mode, three presses exit edit mode, return to
     * level 2, then finish.
     */
    @Override
    public final void onBackPressed() {
        if (mIsEditMode)
            setEditMode(false);
        else if (this.mLevel < 3)
            super.onBackPressed();
        else this.showFolderLevel();
    }

    /**
     * Reads the folder id stored under _FOLDER_ID, or returns null for a null intent.
     */
    public static String getFolderId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(_FOLDER_ID);
    }

    /**
     * Only level 2 reads mCrumb2; level 1 and level 3 both read mCrumb3.
     */
    public final String getCurrentFolderId() {
        return (mLevel == 2 ? mCrumb2 : mCrumb3).id;
    }

    /**
     * Opens the folder picker to move (type 1) or copy (type 2) the given items. The picker gets a
     * copy of this intent, the items' collectionsIds, and the current folder, both as _FOLDER_ID
     * and as the single EXCLUDING_FOLDER entry. The receiver is registered afterwards, so
     * broadcasts sent while the picker is open update this list.
     */
    public final void launchFolderPicker(List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers, boolean isCopy) {
        if (wrappers == null || wrappers.isEmpty() || mNextStepLauncher == null) return;

        ArrayList<String> collectionIds = new ArrayList<>();

        for (int i = 0; i < wrappers.size(); i++) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrappers.get(i).getData();
            collectionIds.add(cell.collectionsId());
        }

        int type = isCopy ? 2 : 1;
        String currentFolderId = getCurrentFolderId();

        String[] excludingFolder = {currentFolderId};

        // new Intent(getIntent()) keeps every extra of this screen, such as the _trip_container
        // that renameCollection also reads, for the picker.
        Intent intent = new Intent(getIntent()).setClass(this, TripContainerRootFoldersPickUpActivity.class)
                .putExtra(_FOLDER_ID, excludingFolder[0])
                .putExtra("EXCLUDING_FOLDER", excludingFolder)
                .putExtra("PickerType", type)
                .putStringArrayListExtra("Collections", collectionIds);

        mNextStepLauncher.launch(intent, null);
        this.registerFolderReceiver();
    }

    /**
     * Descends into a folder. From the root it moves to level 2 and fills mCrumb2. From level 2 or
     * 3 it moves to level 3 and fills mCrumb3, so opening a folder inside a subfolder replaces
     * crumb3 rather than going deeper. A folder without a collectionsId is legacy.
     */
    public final void openFolder(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
        if (cell == null) return;

        mLevel = mLevel == 1 ? 2 : 3;

        TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

        if (adapter != null)
            adapter.setLevel(mLevel);

        String folderId = cell.idAsString();

        getIntent().putExtra(_FOLDER_ID, folderId);

        Crumb crumb = mLevel == 2 ? mCrumb2 : mCrumb3;
        crumb.id = folderId;
        crumb.containerId = cell.collectionsId();
        crumb.name = cell.title();
        crumb.isLegacy = TextUtils.isEmpty(cell.collectionsId());

        // Crumb has no equals override, so this is a reference check. Only a non-legacy level-2
        // crumb takes its read-only flag from the folder's trip container, and a null container
        // counts as read-only. The adapter and the edit icon below read mCrumb2's flag at every
        // level.
        if (mCrumb2.equals(crumb) && !crumb.isLegacy) {
            TripContainerRequest.TripContainer container = cell.tripContainer();
            crumb.isReadOnly = !(container != null && container.canEdit());
        }

        boolean isReadOnly = mCrumb2.isReadOnly;

        TripContainerCollectionsAdapter containerCollectionsAdapter;
        if ((containerCollectionsAdapter = mContainerCollectionsAdapter) != null)
            containerCollectionsAdapter.setReadOnly(isReadOnly);

        mEdit.setImageResource(
                isReadOnly
                        ? R.drawable.ic_ready_only
                        : R.drawable.ic_edit);

        reloadCollections();
    }

    /**
     * Opens the POI detail for a collection item, passing the trip container and IS_FROM_DISCOVER.
     * It needs both a container and the launcher, and it re-registers the receiver so broadcasts
     * sent while the detail is open reach this list.
     */
    public final void openPoiDetail(Data data) {
        TripContainerRequest.TripContainer container = tripContainer();

        if (container == null || mNextStepLauncher == null) return;

        AppParams.getInstance().setEntry(mFromContainerCollectionsEntry);

        Intent intent = POIInTripRequest.compoundSpotDetailIntent(this, data, false)
                .putExtra("_trip_container", container)
                .putExtra("IS_FROM_DISCOVER", true);

        mNextStepLauncher.launch(intent, null);
        this.registerFolderReceiver();
    }

    /**
     * Broadcast action names that mFolderUpdatedReceiver switches on. With SOURCE retention, the
     * annotation type serves only as a holder for these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        String
                ADD_FOLDER = "ACTION_COLLECTION_ADD_FOLDER",
                ADD_POI = "ACTION_COLLECTION_ADD_POI",
                REMOVE_POI = "ACTION_COLLECTION_REMOVE_POI",
                STATUS_UPDATED = "ACTION_COLLECTION_STATUS_UPDATE";
    }

    /**
     * Applies broadcast changes to the visible list without reloading. targetFolder is true only
     * when the _DATA_FOLDERS extra lists the folder on screen; ADD_POI and STATUS_UPDATED act only
     * in that case.
     */
    private final BroadcastReceiver mFolderUpdatedReceiver = new BroadcastReceiver() {

        private static final int INITIAL_INDEX = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            TripContainerCollectionsActivity activity = TripContainerCollectionsActivity.this;

            if (getContainerCollectionsAdapter(activity) == null)
                return;

            String action = intent.getAction();
            // A null action is mapped to "" because a switch on a null String throws
            // NullPointerException.
            action = TextUtils.isEmpty(action) ? "" : action;

            String currentFolderId = getCurrentFolderId();

            ArrayList<String> ids = intent.getStringArrayListExtra("_DATA_FOLDERS");
            boolean targetFolder = ids != null && ids.contains(currentFolderId);

            switch (action) {
                case Action.STATUS_UPDATED: {
                    // The status is read from this activity's own intent, not from the broadcast,
                    // and is shown on the share button.
                    SocialEvent socialEvent = ((SocialEvent) getIntent().getParcelableExtra("_PUBLIC_STATUS"));

                    if (socialEvent != null
                            && targetFolder)
                        SocialEventsCollections.getInstance().updatePublicStatusView(null, ((TextView) findViewById(R.id.smtShareTrip)), String.valueOf(socialEvent.publicStatus()));
                }
                break;
                case Action.REMOVE_POI: {
                    // Removes every row matched against the ids in Collections, regardless of
                    // targetFolder, then adds the empty row if nothing is left.
                    ArrayList<String> collectionIds = intent.getStringArrayListExtra("Collections");

                    if (collectionIds != null) {
                        // The filter result is copied into a new list before the loop, so removing
                        // rows from the adapter cannot change what is iterated.
                        List list = new ArrayList<>(ListFilter.filter(getContainerCollectionsAdapter(activity).data(), new UploadFailCallback(collectionIds, (byte) 0)));

                        TripContainerCollectionsAdapter containerCollectionsAdapter = getContainerCollectionsAdapter(activity);
                        {
                            for (int i = INITIAL_INDEX; i < list.size(); i++)
                                containerCollectionsAdapter.removeItem((TripContainerCollectionsAdapter.CollectionWrapper) list.get(i));
                        }
                        containerCollectionsAdapter.addIfEmpty(getEmptyWrapper(activity));
                    }
                }
                break;
                case Action.ADD_POI: {
                    Data data = intent.getParcelableExtra("location");
                    String itemId = intent.getStringExtra("_DATA_ITEM_ID");

                    // Adds the POI as a new item row (wrapper 5, cell type 4), the same shape
                    // onCollectionsLoaded builds; the empty placeholder is removed first.
                    if (data != null && !TextUtils.isEmpty(itemId) && targetFolder) {
                        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                .setId(data.id())
                                .setCollectionsId(itemId)
                                .setType(4)
                                .setTitle(data.name());

                        List<TripContainerCollectionsAdapter.CollectionWrapper> list = new ArrayList<>();
                        list.add(new TripContainerCollectionsAdapter.CollectionWrapper(5, cell));

                        TripContainerCollectionsAdapter containerCollectionsAdapter = getContainerCollectionsAdapter(activity);
                        containerCollectionsAdapter.removeItem(getEmptyWrapper(activity));
                        containerCollectionsAdapter.mergeItems(list);
                    }
                }
                break;
                case Action.ADD_FOLDER: {
                    String collectionsId = getCrumb2(activity).containerId;
                    TripContainerRequest.TripContainer container = intent.getParcelableExtra("_trip_container");

                    List<String> folderNames = intent.getStringArrayListExtra("_DATA_FOLDERS_NAMES");

                    // Accepts the new folder only when the id and name lists have the same size,
                    // the first id is non-empty, the container matches crumb2's, and the screen is
                    // at level 2. Only the first id and name are used, even if the broadcast
                    // carries more.
                    if (container != null
                            && folderNames != null
                            && ids != null
                            && folderNames.size() == ids.size()
                            && !TextUtils.isEmpty(ids.get(INITIAL_INDEX))
                            && !TextUtils.isEmpty(collectionsId)
                            && collectionsId.equals(container.id())
                            && getLevel(activity) == 2) {
                        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                .setId(ids.get(INITIAL_INDEX))
                                .setCollectionsId(collectionsId)
                                .setTitle(folderNames.get(INITIAL_INDEX))
                                .setType(19);

                        TripContainerCollectionsAdapter.CollectionWrapper wrapper = new TripContainerCollectionsAdapter.CollectionWrapper(
                                4, cell);

                        TripContainerCollectionsAdapter containerCollectionsAdapter = getContainerCollectionsAdapter(activity);
                        containerCollectionsAdapter.removeItem(getEmptyWrapper(activity));
                        // New folders go to the top as folder rows (wrapper 4, cell type 19).
                        containerCollectionsAdapter.addToTop(wrapper);
                    }
                }
                break;
            }
        }
    };

    /**
     * Called before child screens are launched. Unregistering first keeps repeated calls from
     * adding mFolderUpdatedReceiver more than once. It listens for ADD_FOLDER, ADD_POI and
     * REMOVE_POI.
     */
    public final void registerFolderReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);

        manager.unregisterReceiver(mFolderUpdatedReceiver);

        ReceiverRegistrar.register(Action.ADD_FOLDER, manager, mFolderUpdatedReceiver);
        ReceiverRegistrar.register(Action.ADD_POI, manager, mFolderUpdatedReceiver);
        ReceiverRegistrar.register(Action.REMOVE_POI, manager, mFolderUpdatedReceiver);
    }

    public final void unregisterFolderReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mFolderUpdatedReceiver);
    }

    /**
     * Unregistered on destroy so LocalBroadcastManager no longer holds this activity through its
     * anonymous receiver.
     */
    @Override
    protected void onDestroy() {
        unregisterFolderReceiver();
        super.onDestroy();
    }

    /**
     * One click handler for list rows, crumbs, header and editor buttons, dispatched on view id.
     * Row views carry a TripContainerCollectionsItemTag as their tag. tripContainer() is read once
     * up front and used by the share case.
     */
    @Override
    @OnClick({2131428136, 2131428880, 2131428324, 2131429396, 2131429494, 2131428616, 2131428615, 2131429604,
            2131429605, 2131428168, 2131428169})
    public void onClick(View v) {
        TripContainerRequest.TripContainer container = tripContainer();

        switch (v.getId()) {
            default:
                break;
            // Cell types 4, 11 and 18 open the POI detail; any other type is treated as a folder
            // and opened in place.
            case R.id.containerCollectionsItem: {
                Object tag = v.getTag();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = tag instanceof TripContainerCollectionsItemTag ? ((TripContainerCollectionsItemTag) tag).getData() : null;

                if (cell == null || mNextStepLauncher == null) return;

                switch (cell.type()) {
                    case 4:
                    case 11:
                    case 18:
                        openPoiDetail(new Data(cell));
                        break;
                    default:
                        openFolder(cell);
                }
            }
            break;
            case R.id.move:
            case R.id.copy: {
                // Move and copy act on the adapter's current selection; the view id decides which.
                this.launchFolderPicker(mContainerCollectionsAdapter != null ? mContainerCollectionsAdapter.getSelected() : null, v.getId() == R.id.copy);
            }
            break;
            case R.id.crumb0: {
                // Jumping to the root clears read-only and restores the edit icon. Edit mode is
                // left before reloadCollections, so the reload finds mIsEditMode false and
                // half-expands the sheet.
                mLevel = 1;

                TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

                if (adapter != null)
                    adapter.setReadOnly(false);

                mEdit.setImageResource(R.drawable.ic_edit);
                setEditMode(false);

                if (adapter != null)
                    adapter.setLevel(mLevel);

                reloadCollections();
            }
            break;
            case R.id.crumb1:
                this.showFolderLevel();
                break;
            case R.id.importFromLegacy: {
                if (mNextStepLauncher != null)
                    mNextStepLauncher.launch(new Intent(getIntent()).setClass(this, TripContainerLegacyCollectionImportActivity.class), null);
            }
            break;
            // Imports from a map scan into crumb2's container. Ignored while a request runs or
            // when crumb2 has no container id, as with legacy folders.
            case R.id.importFromMap: {
                String sid = mCrumb2.containerId;

                if (mIsRequesting || TextUtils.isEmpty(sid)) return;

                Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionGoogleImportClick, null);

                VisionRunningCollectionsBottomSheet.OnVisionCollectionsCreated callback =
                        new VisionRunningCollectionsBottomSheet.OnVisionCollectionsCreated() {
                            @Override
                            public void onVisionGotData(List data, RequestBuilder requestBuilder) {
                                // Acts only when the scan returned exactly one item and no request
                                // editor; that single item is then added to the container.
                                if ((requestBuilder == null ? null : requestBuilder.editor()) == null && data != null && data.size() == 1) {
                                    TripContainerCollectionsActivity activity = TripContainerCollectionsActivity.this;

                                    // Bails out if the activity is finishing or its views are
                                    // unbound by the time the scan reports back.
                                    if (activity.mSwipeRefreshLayout == null || activity.isFinishing() || getAddingUtils(activity) == null) {
                                        return;
                                    }

                                    Data item = (Data) data.get(0);

                                    getAddingUtils(activity).add(sid, sid, item, new AddingUtils.AddingCallback() {
                                        @Override
                                        public View getView() {
                                            return mRecyclerView;
                                        }

                                        @Override
                                        public void onResult(boolean cancel, Result result) {
                                            if (getContainerCollectionsAdapter(activity) == null) return;

                                            if (!cancel && (result instanceof AddCollectionRequest)) {
                                                AddCollectionRequest request = (AddCollectionRequest) result;

                                                // On success the new item is appended as a POI row,
                                                // with the server's _id as its collectionsId. It
                                                // carries no location, so no marker is added for it.
                                                if (request.result() != null) {
                                                    DiscoverLayoutCellRequest.DiscoverLayoutCell cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                                            .setCollectionsId(request.result()._id())
                                                            .setTitle(item.toDetailResult().getName())
                                                            .setType(4);

                                                    TripContainerCollectionsAdapter.CollectionWrapper wrapper =
                                                            new TripContainerCollectionsAdapter.CollectionWrapper(5, cell);

                                                    TripContainerCollectionsAdapter containerCollectionsAdapter = getContainerCollectionsAdapter(activity);
                                                    containerCollectionsAdapter.removeItem(getEmptyWrapper(activity));
                                                    containerCollectionsAdapter.addItem(wrapper);

                                                    Toast.makeText(activity, R.string.snack_success, Toast.LENGTH_SHORT).show();

                                                    // A DelayedAction for the new row runs 500 ms later
                                                    // on the main thread.
                                                    Util.postDelayedOnMainThread(new DelayedAction(TripContainerCollectionsActivity.this, wrapper), 500L);
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCollectionsCreated(int count, String aliasName, String folderId) {
                                final TripContainerCollectionsAdapter adapter = getContainerCollectionsAdapter(TripContainerCollectionsActivity.this);

                                if (adapter == null) return;

                                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                        .setId(folderId)
                                        .setCollectionsId(sid)
                                        .setTitle(aliasName)
                                        .setType(19);

                                adapter.removeItem(getEmptyWrapper(TripContainerCollectionsActivity.this));

                                TripContainerCollectionsAdapter.CollectionWrapper wrapper = new TripContainerCollectionsAdapter.CollectionWrapper(
                                        4, cell);
                                wrapper.setCollectionsCount(count);

                                adapter.addToTop(wrapper);
                                Util.postDelayedOnMainThread(new DelayedRunnable(TripContainerCollectionsActivity.this, (byte) 1), 500L);
                            }
                        };

                VisionAddBottomSheet vision = new VisionAddBottomSheet(this, "ADD_COLLECTIONS", callback);
                vision.setContainerId(sid);
                vision.show();
            }
            break;
            case R.id.edit:
                // Ignored in read-only containers. A second tap while editing acts as the tick and
                // leaves edit mode.
                if (mCrumb2.isReadOnly || mContainerCollectionsAdapter == null) return;

                if (mIsEditMode) {
                    setEditMode(false);
                    return;
                }

                if (!mIsShowOpts) {
                    CollectionsEditModeCallback callback = new CollectionsEditModeCallback(this, (byte) 3);

                    mIsShowOpts = true;

                    CollectionsEditModeBottomSheet bottomSheet = new CollectionsEditModeBottomSheet();
                    // Folder creation is offered only at level 2; legacy containers get a
                    // read-only sheet.
                    bottomSheet.setHasCreateFolder(mLevel == 2);
                    bottomSheet.setCallback(callback);
                    bottomSheet.setReadOnly(mCrumb2.isLegacy);

                    bottomSheet.show(getSupportFragmentManager(), null);
                }

                break;
            case R.id.search: {
                // Opens attraction search with a copy of this intent, after setting the entry tag
                // as openPoiDetail does.
                if (mNextStepLauncher != null && !mIsRequesting) {
                    Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionSearchAttractionClick, null);

                    AppParams.getInstance().setEntry(mFromContainerCollectionsEntry);

                    Intent it = new Intent(getIntent()).setClass(this, TripSearchAttractionsActivity.class);

                    mNextStepLauncher.launch(it, null);
                    this.registerFolderReceiver();
                }
            }
            break;
            case R.id.smtCopyTrip:
                // Started with startActivity, so its result is not delivered to this screen.
                Intent intent = new Intent(getIntent()).setClass(this, TripContainerRootFoldersPickUpActivity.class)
                        .putExtra("ENTRY", 1);
                startActivity(intent);
                break;
            case R.id.smtShareTrip:
                // Share needs both the launcher and mExtras. It opens the privacy screen built by
                // SocialUtil, with the container attached.
                if (mNextStepLauncher != null && mExtras != null) {
                    Intent it = SocialUtil.privacyIntent(this, mExtras).putExtra("_trip_container", container);
                    mNextStepLauncher.launch(it, null);
                }
                break;
            case R.id.more: {
                Object tag = v.getTag();
                TripContainerCollectionsItemTag tagHolder = ((tag instanceof TripContainerCollectionsItemTag) ? (TripContainerCollectionsItemTag) tag : null);
                TripContainerCollectionsAdapter.CollectionWrapper wrapper = tagHolder == null ? null : tagHolder.getWrapper();

                if (wrapper == null) return;

                // Wrapper type 5 rows get the item sheet and type 4 rows the folder sheet; other
                // types do nothing.
                switch (wrapper.getType()) {
                    case 5:
                        if (mIsShowOpts || wrapper == null || mContainerCollectionsAdapter == null)
                            return;

                        final CollectionsItemCallback callback = new CollectionsItemCallback(this, tagHolder, wrapper, (byte) 9);

                        mIsShowOpts = true;

                        CollectionsItemBottomSheet collectionsItemBottomSheet = new CollectionsItemBottomSheet();
                        collectionsItemBottomSheet.setCallback(callback);
                        collectionsItemBottomSheet.show(getSupportFragmentManager(), "");
                        break;
                    case 4:
                        if (mIsShowOpts) return;

                        CollectionsFolderCallback callback2 = new CollectionsFolderCallback(this, tagHolder);

                        mIsShowOpts = true;

                        CollectionsFolderBottomSheet dialog = new CollectionsFolderBottomSheet();
                        dialog.setCallback(callback2);
                        dialog.show(getSupportFragmentManager(), "");
                }
            }
            break;
            case R.id.editItem: {
                Object tag = v.getTag();
                showAliasNameSheet(tag instanceof TripContainerCollectionsItemTag ? (TripContainerCollectionsItemTag) tag : null);
            }
            break;
            case R.id.remove:
                confirmRemoveItems(mContainerCollectionsAdapter != null ? mContainerCollectionsAdapter.getSelected() : null);
                break;
            case R.id.deleteFolder: {
                Object tag = v.getTag();
                confirmRemoveFolder(tag instanceof TripContainerCollectionsItemTag ? (TripContainerCollectionsItemTag) tag : null);
            }
            break;
        }
    }

    /**
     * Toolbar home mirrors back for edit mode and level 3 but consumes the event; at levels 1 and
     * 2 it falls through to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mIsEditMode) {
                setEditMode(false);
                return true;
            } else if (this.mLevel >= 3) {
                this.showFolderLevel();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Header holding the crumbs, import and search buttons; loadCollections null-checks it before
     * use.
     */
    @BindView(R.id.toolsAvatar)
    View mToolsAvatar;

    /**
     * Recomputes the sheet's peek height from header measurements and mLevel. Example with
     * mToolsAvatarHeight 200, crumbs 40, paddingTop 60, no nav-bar term and 4 dp = 12 px: level 3
     * gives 200 - 40 - 12 + 60 = 208. Level 2 gives the same after subtracting 0. Level 1 replaces
     * it with 40 + 60 + 32 dp (96 px) = 196.
     */
    public final void updatePeekHeight() {
        if (mBottomSheetBehavior == null)
            return;

        int paddingTop = findViewById(R.id.mainPanel).getPaddingTop();
        // Condition trace: level 1 fails the first test, and levels 2 and 3 get the nav-bar height
        // only when mIsEditMode is true.
        int bottomNavBarHeight = mLevel != 1 && (mLevel != 2 && mLevel != 3 || mIsEditMode) ? Util.getNavigationBarHeight(this) : 0;

        // The bottom padding uses the peek height as it stands before this call sets the new one
        // at the end.
        mRecyclerView.setPadding(0, 0, 0, mBottomSheetBehavior.getPeekHeight() + bottomNavBarHeight);

        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;

        View crumbs = findViewById(R.id.crumbs);

        int peekHeight = mToolsAvatarHeight + bottomNavBarHeight - crumbs.getHeight() - ((int) Util.dpToPx(4.0F)) + paddingTop;

        switch (mLevel) {
            case 2:
                peekHeight -= bottomNavBarHeight;
                break;
            case 1:
                peekHeight = crumbs.getHeight() + paddingTop + ((int) Util.dpToPx(32.0F));
                break;
        }

        // animate=false applies the new peek at once.
        mBottomSheetBehavior.setPeekHeight(peekHeight, false);
    }

    /**
     * Runs once the header has a size. fitToContents false lets the sheet use its half-expanded
     * state. The first peek is the header height minus the panel's top padding, and the measured
     * tools height feeds updatePeekHeight. mBottomSheetBehavior must already exist, so this is
     * only valid after onMapReady.
     */
    public final void onHeaderLaidOut(View header, View mainPanel) {
        mBottomSheetBehavior.setFitToContents(false);
        mBottomSheetBehavior.setPeekHeight(header.getHeight() - mainPanel.getPaddingTop());
        mToolsAvatarHeight = mToolsAvatar.getMeasuredHeight();
        updatePeekHeight();
    }

    /**
     * Builds the three marker layers and starts the first page load now that onCollectionsLoaded
     * has renders to fill. It then sets up the bottom sheet: half-expanded state, header fade and
     * camera shift. The final post queues PostRunnable with the header and main panel to run later
     * on the UI thread.
     */
    public final void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        final CollectionsEditModeCallback poiCallback = new CollectionsEditModeCallback(this, (byte) 0);
        final CollectionsEditModeCallback folderCallback = new CollectionsEditModeCallback(this, (byte) 1);

        final int color = getColor(R.color.primary);

        PoiDataWrapperMapRender poiRender = new PoiDataWrapperMapRender(this, googleMap, 10, null);
        // POI and trip markers share one click callback; folder markers use another.
        poiRender.setOnClusterItemClickListener(poiCallback);
        poiRender.setDrawNameTextColor(color);
        poiRender.recluster();
        mPoiDataWrapperMapRender = poiRender;
        // Despite the variable name, this is the POI layer's MarkerManager; it is passed to the
        // trip and folder layers.
        MarkerManager bounds = poiRender.getMarkerCollection();

        PoiDataWrapperMapRender tripRender = new PoiDataWrapperMapRender(this, googleMap, 5000, bounds);
        tripRender.setOnClusterItemClickListener(poiCallback);
        tripRender.setDrawNameTextColor(color);
        tripRender.recluster();
        mTripPoiWrapperMapRender = tripRender;

        PoiDataWrapperMapRender folderRender = new PoiDataWrapperMapRender(this, googleMap, 10, bounds);
        folderRender.setOnClusterItemClickListener(folderCallback);
        folderRender.setDrawNameTextColor(color);
        folderRender.recluster();
        mFolderPoiWrapperMapRender = folderRender;

        // Start loading the first page
        this.loadCollections(false);
        // Marked in flight so the scroll listener does not request the same page again.
        this.mIsRequesting = true;

        final View recyclerView = mRecyclerView;

        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        final int scrollDistance = (int) Util.dpToPx(300.0F);

        final View header = findViewById(R.id.header);
        final View mainPanel = findViewById(R.id.mainPanel);

        mBottomSheetBehavior = BottomSheetBehavior.from(mainPanel);
        // The half-expanded sheet covers 80% of the parent height; updateMapBounds reads this
        // ratio to place the camera.
        mBottomSheetBehavior.setHalfExpandedRatio(.8f);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The 32nd power keeps the header transparent until the sheet is nearly expanded.
                // Example: offset 0.9 gives about 0.034, alpha 8; 0.98 gives about 0.52, alpha
                // 133; 1.0 gives 255. The clamp bounds any other value to 0..1.
                float factor = (float) Math.pow(slideOffset, 32);
                factor = Math.min(1, Math.max(0, factor));

                // Fade the header in as the sheet expands
                int bgColor = ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * factor));
                header.setBackgroundColor(bgColor);

                // The toolbar and edit button lose their 2 dp elevation as the header turns
                // opaque.
                float iconElevation = Util.dpToPx((1 - factor) * 2);
                header.findViewById(R.id.toolBar).setElevation(iconElevation);
                header.findViewById(R.id.edit).setElevation(iconElevation);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                TripContainerCollectionsActivity activity = TripContainerCollectionsActivity.this;

                // Scroll map according to sheet's offset
                if (getLastBottomState(activity) == BottomSheetBehavior.STATE_HALF_EXPANDED && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Collapsing from half expanded scrolls the camera up by 300 dp, and the
                    // reverse move scrolls it back down by the same amount. Moves that pass
                    // through other settled states trigger no scroll.
                    googleMap.moveCamera(CameraUpdateFactory.scrollBy(0, -scrollDistance));
                } else if (getLastBottomState(activity) == BottomSheetBehavior.STATE_COLLAPSED && newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    googleMap.moveCamera(CameraUpdateFactory.scrollBy(0, scrollDistance));
                }

                // Keep track of the last stable state
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                    setLastBottomState(activity, newState);
                }
            }
        });

        // Posted to the recycler view's queue, so it runs after the current work on the UI thread.
        recyclerView.post(new PostRunnable(this, header, mainPanel, (byte) 14));
    }

    /**
     * Handles the item sheet's choice, clearing mIsShowOpts first so another sheet may open. Ids:
     * 2 moves and 3 copies this one item, 0 edits its alias, 5 asks to delete it, and 4 selects it
     * and enters edit mode.
     */
    public final void onItemOptionSelected(TripContainerCollectionsItemTag viewHolder, TripContainerCollectionsAdapter.CollectionWrapper wrapper, int id) {
        mIsShowOpts = false;

        switch (id) {
            case 2:
            case 3: {
                ArrayList<TripContainerCollectionsAdapter.CollectionWrapper> collectionWrappers = new ArrayList<>();
                collectionWrappers.add(wrapper);
                this.launchFolderPicker(collectionWrappers, id == 3);
            }
            break;
            case 0: {
                this.showAliasNameSheet(viewHolder);
            }
            break;
            case 5: {
                ArrayList<TripContainerCollectionsAdapter.CollectionWrapper> collectionWrappers = new ArrayList<>();
                collectionWrappers.add(wrapper);
                this.confirmRemoveItems(collectionWrappers);
            }
            break;
            case 4:
                // The row is flagged selected and added to the adapter's selection before edit
                // mode starts, so the editor opens with it chosen.
                List<TripContainerCollectionsAdapter.CollectionWrapper> selected = this.mContainerCollectionsAdapter.getSelected();
                wrapper.setSelected(true);
                selected.add(wrapper);
                this.setEditMode(true);
                break;
        }
    }

    /**
     * Id 0 opens the rename sheet prefilled with the folder title, and id 1 asks to delete the
     * folder; other ids only clear mIsShowOpts.
     */
    public final void onFolderOptionSelected(TripContainerCollectionsItemTag viewHolder, int id) {

        mIsShowOpts = false;

        switch (id) {
            default:
                break;
            case 0:
                TripContainerCollectionsAdapter.CollectionWrapper wrapper = viewHolder.getWrapper();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (wrapper == null) ? null : wrapper.getData();

                if (mIsRequesting || mIsShowOpts || cell == null) return;

                CollectionsFolderCallback callback = new CollectionsFolderCallback(this, viewHolder);

                mIsShowOpts = true;

                CollectionsFolderRenameBottomSheet bottomSheet = new CollectionsFolderRenameBottomSheet();
                bottomSheet.setOriginFolderName(cell.title());
                bottomSheet.setCallback(callback);
                bottomSheet.show(getSupportFragmentManager(), CollectionsFolderRenameBottomSheet.class.getName());
                break;
            case 1:
                confirmRemoveFolder(viewHolder);
                break;
        }

    }

    /**
     * Id 0 enters edit mode; id 1 opens the create-folder sheet under crumb2's container.
     */
    public final void onCreateFolderOptionSelected(int id) {
        mIsShowOpts = false;

        switch (id) {
            case 0:
                setEditMode(true);
                break;
            case 1: {
                String parentId = mCrumb2.containerId;

                new CreateNewFolderUtil(this)
                        .showCreateFolderSheet(parentId, new CreateNewFolderUtil.OnCreateFolderCallback() {
                            @Override
                            public void onFailed() {
                                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                                if (swipeRefreshLayout != null) {
                                    Snackbar.make(swipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCreated(boolean requesting) {
                                // The sheet reports its request state, and the busy flag and
                                // spinner follow it.
                                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                                if (swipeRefreshLayout != null) {
                                    setRequesting(TripContainerCollectionsActivity.this, requesting);
                                    swipeRefreshLayout.setRefreshing(requesting);
                                }
                            }

                            @Override
                            public void onCellSelected(DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
                                TripContainerCollectionsActivity activity = TripContainerCollectionsActivity.this;
                                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                                if (swipeRefreshLayout == null || getContainerCollectionsAdapter(activity) == null) return;

                                String currentFolderId = getCurrentFolderId();

                                // The new folder is added only when getCurrentFolderId equals
                                // crumb2's id, as it does at level 2.
                                if (TextUtils.isEmpty(currentFolderId)
                                        || !currentFolderId.equals(getCrumb2(activity).id)) return;

                                TripContainerCollectionsAdapter adapter = getContainerCollectionsAdapter(activity);
                                adapter.removeItem(getEmptyWrapper(activity));

                                TripContainerCollectionsAdapter.CollectionWrapper wrapper = new TripContainerCollectionsAdapter.CollectionWrapper(
                                        4, cell);

                                // Appended as a folder row (wrapper 4); a DelayedRunnable is then
                                // posted to the list's queue.
                                adapter.addItem(wrapper);
                                mRecyclerView.post(new DelayedRunnable(TripContainerCollectionsActivity.this, (byte) 0));
                            }
                        });
            }
        }
    }

    /**
     * Caches the trip's itinerary POIs in PoiInTripRequestMgr and clears the trip layer. When the
     * list is not empty, it builds their markers on a new thread with a PoiWrapperTask; the
     * PostRunnable carries the loader, list and result onward.
     */
    public final void onPoiInTripLoaded(PoiInTripLoader loader, List<POIInTripRequest> poiInTripRequests, GetPoiInTripResult result) {
        // Cache itineraries to avoid loading multiple times
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();
        // Each add passes -1 as its index, and commit runs once after the loop while the manager's
        // lock is still held.
        synchronized (mgr) {
            if (poiInTripRequests != null && !poiInTripRequests.isEmpty()) {
                int size = poiInTripRequests.size();
                for (int i = 0; i < size; i++) {
                    mgr.addPoi(-1, poiInTripRequests.get(i));
                }

                mgr.commit();
            }
        }

        // Trip markers are reset even when the new list is empty, so an empty result leaves the
        // layer blank.
        if (mTripPoiWrapperMapRender != null) {
            mTripPoiWrapperMapRender.reset(false);
        }

        PoiDataWrapperMapRender render = mTripPoiWrapperMapRender;

        PostRunnable runnable = new PostRunnable(loader, poiInTripRequests, result, (byte) 15);

        if (render != null && poiInTripRequests != null && !poiInTripRequests.isEmpty()) {
            Util.postOnNewThread("", new PoiWrapperTask(poiInTripRequests, render, runnable, (byte) 2));
        }
    }

    /**
     * Extends the collection bounds with every itinerary POI. When any source has points, it
     * animates the camera to fit them, then shifts the camera so they sit above the half-expanded
     * sheet. Finally it puts the prepared markers on the trip layer; poiWrappers must not be null.
     */
    public final void updateMapBounds(LatLngBounds.Builder boundsBuilder, int poiCount, ArrayList<PoiDataWrapper> poiWrappers, List<POIInTripRequest> poiInTripRequests) {
        int gmSize;

        {
            PoiDataWrapperMapRender poiDataWrapperMapRender = mPoiDataWrapperMapRender;
            gmSize = poiDataWrapperMapRender == null ? 0 : poiDataWrapperMapRender.getCount();
        }

        int itsSize = poiInTripRequests == null ? 0 : poiInTripRequests.size();

        // Make camera focus on pois of trip
        for (int i = 0; i < itsSize; i++) {
            LatLng latLng = poiInTripRequests.get(i).location().toLatLng();
            boundsBuilder.include(latLng);
        }

        int mapTopPadding = findViewById(R.id.header).getHeight();
        boolean noBottomSheet = mBottomSheetBehavior == null;

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        final int halfHeight = screenHeight / 2;

        float screenRatio = noBottomSheet ? 0.8f : mBottomSheetBehavior.getHalfExpandedRatio();
        // Despite its name, this is a height: the midpoint between the header's bottom and the
        // half-expanded sheet's top. Example: screen 2400 px, ratio 0.8 and header 200 px give
        // (480 + 200) / 2 = 340.
        int mapHorizontalSpace = (int) (((1 - screenRatio) * screenHeight + mapTopPadding) / 2f);

        final int offset = mapHorizontalSpace;

        // The camera moves only when the POI layer, the itinerary or poiCount report points;
        // LatLngBounds.Builder.build() throws if nothing was included.
        if (gmSize + itsSize + poiCount > 0) {
            int padding = (int) Util.dpToPx(48.0F);

            // The animation lasts 1 ms. On finish the camera scrolls down by halfHeight - offset:
            // 1200 - 340 = 860 px in the example, which moves the fitted centre from mid-screen to
            // 340 px from the top.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), metrics.widthPixels, mapHorizontalSpace, padding)
                    , 1, new CancelableCallback() {
                        @Override
                        public void onFinish() {
                            getGoogleMap(TripContainerCollectionsActivity.this).moveCamera(CameraUpdateFactory.scrollBy(0, halfHeight - offset));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }

        if (mTripPoiWrapperMapRender != null && !poiWrappers.isEmpty()) {
            mTripPoiWrapperMapRender.addItems(poiWrappers);
        }
    }

    /**
     * Handles one page. Items become POI rows (wrapper 5, cell type 4) and folders become folder
     * rows (wrapper 4, type 19). The rows are merged after the loading row is removed, then paging
     * advances, markers are redrawn, and itinerary POIs are loaded for the camera. A non-OK result
     * only clears mIsRequesting and leaves the list unchanged.
     */
    public final void onCollectionsLoaded(Result request, boolean tag) {
        if (mSwipeRefreshLayout == null || mContainerCollectionsAdapter == null) return;

        mIsRequesting = false;

        if (request instanceof CollectionRequest && request.isOK()) {
            CollectionRequest collectionRequest = (CollectionRequest) request;
            List<CollectionRequest> cms = collectionRequest.getResults();
            List<CollectionRequest> folders = collectionRequest.folders();

            List<TripContainerCollectionsAdapter.CollectionWrapper> vector = new ArrayList<>();
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> poiList = new ArrayList<>();
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> folderList = new ArrayList<>();

            {
                if (cms != null && !cms.isEmpty()) {
                    int size = cms.size();

                    for (int i = 0; i < size; i++) {
                        CollectionRequest poiCell = cms.get(i);

                        DiscoverLayoutCellRequest.DiscoverLayoutCell r = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                .setId(poiCell.getPoiBankId())
                                .setCollectionsId(poiCell.getObjectId())
                                .setAliasName(poiCell.aliasName())
                                .setTitle(poiCell.title())
                                .setType(4)
                                .setPublicStatus(poiCell.publicStatus())
                                .setLocation(new Location(poiCell.getLocation().getLat(), poiCell.getLocation().getLng()))
                                .setTitleOriginal(poiCell.originalName())
                                .setLabels(poiCell.labels());

                        poiList.add(r);

                        vector.add(new TripContainerCollectionsAdapter.CollectionWrapper(5, r));
                    }
                }
            }

            {
                if (folders != null && !folders.isEmpty()) {
                    int size = folders.size();

                    for (int i = 0; i < size; i++) {
                        CollectionRequest folder = folders.get(i);

                        GeoPoint location = folder.getLocation();

                        DiscoverLayoutCellRequest.DiscoverLayoutCell r = new DiscoverLayoutCellRequest.DiscoverLayoutCell()
                                .setId(folder.getObjectId())
                                .setCollectionsId(folder.containerId())
                                .setAliasName(folder.aliasName())
                                .setTitle(folder.folderName())
                                .setPublicStatus(folder.publicStatus())
                                .setType(19)
                                .setAuthor(new Author().setId(folder.parseOwnerObjectId()))
                                .setTripContainer(folder.container());

                        if (location != null)
                            r.setLocation(new Location(location.toLatLng()));

                        TripContainerCollectionsAdapter.CollectionWrapper wrapper = new TripContainerCollectionsAdapter.CollectionWrapper(
                                4, r);
                        // A folder with no containerId is legacy, the same test that openFolder
                        // applies.
                        wrapper.setLegacy(TextUtils.isEmpty(folder.containerId()));
                        wrapper.setCollectionsCount(folder.collectionCount());
                        folderList.add(r);
                        vector.add(wrapper);
                    }
                }
            }

            {
                // For each wrapper whose getLegacy() object is present, that object gets an Author
                // whose id comes from its own parseOwnerObjectId.
                for (int i = 0; i < vector.size(); i++) {
                    CollectionRequest b = vector.get(i).getLegacy();
                    if (b != null) b.setAuthor(new Author().setId(b.parseOwnerObjectId()));
                }
            }

            final TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

            {
                // The loading row is removed before merging so it can be added again at the end
                // when more pages exist.
                adapter.removeItem(mLoadingWrapper);
                adapter.mergeItems(new ArrayList<>(vector));

                // The empty row appears only when the first page is empty; an empty later page
                // leaves earlier rows in place.
                if (mSkip == 0 && vector.isEmpty()) {
                    adapter.addIfEmpty(mEmptyWrapper);
                }

                // mSkip grows by 30 per page, whatever the page's actual size. Example: with
                // totalCount 45, the first page makes 30 < 45, so another page follows; the next
                // makes 60 < 45 false, and paging stops.
                this.mHasNext = (this.mSkip += 30) < collectionRequest.totalCount();

                if (mHasNext) adapter.addItem(mLoadingWrapper);
            }

            {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                int vcSize = 0;

                // Folders with a location become folder markers (type 3), and their points go into
                // the bounds. The folder layer is always reset, so it shows only this page's
                // folders.
                if (mGoogleMap != null && mFolderPoiWrapperMapRender != null) {
                    ArrayList<PoiDataWrapper> wrappers = new ArrayList<>();

                    int size = folderList.size();

                    for (int i = 0; i < size; i++) {
                        DiscoverLayoutCellRequest.DiscoverLayoutCell result = folderList.get(i);
                        Location l = result.location();

                        if (l == null) continue;

                        builder.include(l.toLatLng());

                        Data data = new Data(result);

                        int color = getColor(R.color.primary);

                        PoiDataWrapper wrapper = new PoiDataWrapper(color, data);
                        wrapper.setCell(result);
                        wrapper.setMarkerType(3);

                        wrappers.add(wrapper);
                    }

                    mFolderPoiWrapperMapRender.reset(false);

                    if (!wrappers.isEmpty()) {
                        mFolderPoiWrapperMapRender.addItems(wrappers);

                        vcSize = wrappers.size();
                    }
                }

                if (mGoogleMap != null && mPoiDataWrapperMapRender != null) {
                    ArrayList<PoiDataWrapper> wrappers = new ArrayList<>();

                    int size = poiList.size();

                    for (int i = 0; i < size; i++) {
                        DiscoverLayoutCellRequest.DiscoverLayoutCell result = poiList.get(i);
                        Location l = result.location();

                        if (l == null) continue;

                        builder.include(l.toLatLng());

                        Data data = new Data(result);

                        int color = getColor(R.color.primary);

                        PoiDataWrapper wrapper = new PoiDataWrapper(color, data);
                        wrapper.setMarkerType(4);

                        wrappers.add(wrapper);
                    }

                    // When tag is true, existing POI markers stay and this page's markers are
                    // appended; otherwise the layer is cleared first.
                    if (!tag)
                        mPoiDataWrapperMapRender.reset(false);

                    if (!wrappers.isEmpty()) {
                        mPoiDataWrapperMapRender.addItems(wrappers);
                    }

                    // vcSize counts folder markers; it is handed to the loader with the bounds and
                    // this page's POI wrappers.
                    PoiInTripLoader poiInTripLoader = new PoiInTripLoader(this, builder, vcSize, wrappers);

                    // After the first pass the itinerary comes from the manager's cache, so later
                    // pages skip the request. mHasItineraryPois is set at the end of that first
                    // pass.
                    if (mHasItineraryPois) {
                        poiInTripLoader.load(0, PoiInTripRequestMgr.getInstance().getPois(), null, 0, 0);
                        return;
                    }

                    RequestCallback requestCallback = new RequestCallback(this, poiInTripLoader, (byte) 3);

                    {
                        ArrayList<POIInTripRequest> poisInTrip = PoiInTripRequestMgr.getInstance().getPois();

                        // A non-empty cache is used directly. Otherwise the POIs of the
                        // container's first itinerary are requested, with a null id when the
                        // container lists none.
                        if (!poisInTrip.isEmpty()) {
                            requestCallback.load(0, poisInTrip, null, 0, 0);
                        } else {
                            CompactPoisCallback cd = new CompactPoisCallback(requestCallback, (byte) 26);

                            final String itineraryId;

                            {
                                TripContainerRequest.TripContainer container = tripContainer();
                                List<String> itss = (container == null ? null : container.itineraries());
                                itineraryId = (itss == null || itss.isEmpty()) ? null : itss.get(0);
                            }

                            RequestApi api = new RequestApi<>(this, CompactPoisRequest.API,
                                    CompactPoisRequest.CompactPoisResult.class, cd);
                            api.setRequest(new CompactPoisRequest(itineraryId));
                            api.start(ReqCode.QUERY_POI_IN_TRIP);
                        }
                    }

                    mHasItineraryPois = true;
                }
            }
        }
    }

    /**
     * Completes a delete request by clearing the busy flag and spinner. On success it drops the
     * rows, adds the empty row if none are left, and empties the selection. On failure everything
     * stays and a snackbar is shown.
     */
    public final void onItemsRemoved(List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers, Result response) {
        if (mContainerCollectionsAdapter == null || mRecyclerView == null) return;

        final TripContainerCollectionsAdapter adapter = this.mContainerCollectionsAdapter;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if (response == null || !response.isOK()) {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        {
            final int size;

            if (wrappers != null && (size = wrappers.size()) > 0) {
                for (int i = 0; i < size; i++) {
                    adapter.removeItem(wrappers.get(i));
                }
            }
        }

        adapter.addIfEmpty(mEmptyWrapper);
        adapter.getSelected().clear();
    }

    /**
     * On success the given row is taken out of the list and the empty row added if none is left.
     * On failure a snackbar is shown and the row is kept.
     */
    public final void onCollectionAdded(TripContainerCollectionsAdapter.CollectionWrapper wrapper, Result response) {
        if (mContainerCollectionsAdapter == null
                || mSwipeRefreshLayout == null
                || isFinishing()) return;

        final TripContainerCollectionsAdapter adapter = mContainerCollectionsAdapter;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);

        if (response == null || !response.isOK()) {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        adapter.removeItem(wrapper);
        adapter.addIfEmpty(mEmptyWrapper);
    }

    /**
     * Sets the new alias on the cell in place and redraws its row if it is still in the adapter; a
     * failed response keeps the old alias and shows a snackbar.
     */
    public final void onFolderAliasRenamed(DiscoverLayoutCellRequest.DiscoverLayoutCell cell, String newName, TripContainerCollectionsAdapter.CollectionWrapper wrapper, Result response) {
        if (mSwipeRefreshLayout == null || mContainerCollectionsAdapter == null) return;

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);

        if (response != null && response.isOK()) {
            cell.setAliasName(newName);

            int i = mContainerCollectionsAdapter.indexOfItem(wrapper);
            if (i > -1) mContainerCollectionsAdapter.notifyItemChanged(i);
        } else {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as onFolderAliasRenamed, but it sets the cell's title instead of its alias.
     */
    public final void onFolderRenamed(DiscoverLayoutCellRequest.DiscoverLayoutCell cell, String newName, TripContainerCollectionsAdapter.CollectionWrapper wrapper, Result response) {
        if (mSwipeRefreshLayout == null || mContainerCollectionsAdapter == null) return;

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        mIsRequesting = false;
        swipeRefreshLayout.setRefreshing(false);

        if (response != null && response.isOK()) {
            cell.setTitle(newName);

            int i = mContainerCollectionsAdapter.indexOfItem(wrapper);
            if (i > -1) mContainerCollectionsAdapter.notifyItemChanged(i);
        } else {
            Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on POSITIVE only. It collects the collectionsIds of types 4, 11 and 18, skipping other
     * types and null cells, and sends one delete request. The request goes out whenever wrappers
     * is non-null and the current folder id is non-empty, even if no id was collected. The busy
     * flag and spinner follow whether a request was sent.
     */
    public final void onItemsDeleteConfirmed(List<TripContainerCollectionsAdapter.CollectionWrapper> wrappers, dialog.ButtonType action) {
        switch (action) {
            case POSITIVE: {
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                String folderId = getCurrentFolderId();

                boolean hasItems = wrappers != null && !TextUtils.isEmpty(folderId);

                if (hasItems) {
                    ArrayList<String> ids = new ArrayList<>();

                    for (TripContainerCollectionsAdapter.CollectionWrapper wrapper : wrappers) {

                        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper.getData();

                        if (cell == null) continue;

                        switch (cell.type()) {
                            case 4:
                            case 11:
                            case 18:
                                ids.add(cell.collectionsId());
                                break;
                        }
                    }

                    RemoveItemsCallback callback = new RemoveItemsCallback(this, wrappers);

                    RequestApi api = new RequestApi<>(this, CollectionRequest.API_DELETE_COLLECTIONS,
                            DeleteCollectionsRequest.class, callback);
                    api.setRequest(new DeleteCollectionsRequest(member(), ids));
                    api.start(ReqCode.COLLECTION_ITEM_DELETE);
                }

                mIsRequesting = hasItems;
                swipeRefreshLayout.setRefreshing(hasItems);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acts on POSITIVE only: deletes the folder by its id within crumb2's container. Without a
     * wrapper or id nothing is sent and the spinner stays off. viewHolder must not be null.
     */
    public final void onFolderDeleteConfirmed(TripContainerCollectionsItemTag viewHolder, dialog.ButtonType action) {
        switch (action) {
            case POSITIVE: {
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                TripContainerCollectionsAdapter.CollectionWrapper wrapper = viewHolder.getWrapper();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper == null ? null : wrapper.getData();
                String id = cell == null ? null : cell.idAsString();

                boolean hasItem = wrapper != null && !TextUtils.isEmpty(id);

                if (hasItem) {
                    CollectionsAliasNameCallback callback = new CollectionsAliasNameCallback(this, wrapper);

                    RequestApi api = new RequestApi<>(this, DeleteCollectionsFolderRequest.API,
                            DeleteCollectionsFolderRequest.DeleteCollectionsFolderResult.class, callback);
                    api.setRequest(new DeleteCollectionsFolderRequest(member(), id).setContainerId(mCrumb2.containerId));
                    api.start(ReqCode.DELETE_COLLECTIONS_FOLDER);
                }

                mIsRequesting = hasItem;
                swipeRefreshLayout.setRefreshing(hasItem);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the alias sheet's result. Any id clears the sheet guard, but only id 0 renames. The
     * rename needs the _trip_container extra on this intent and a collectionsId.
     * onFolderAliasRenamed updates the row only for an OK response.
     */
    public final void renameCollection(TripContainerCollectionsAdapter.CollectionWrapper wrapper, int id, String newName) {
        mIsShowOpts = false;

        if (id != 0) return;

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        TripContainerRequest.TripContainer c = getIntent().getParcelableExtra("_trip_container");
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper == null ? null : wrapper.getData();
        String objectId = cell == null ? null : cell.collectionsId();

        boolean hasItem = c != null && wrapper != null && !TextUtils.isEmpty(objectId);

        if (hasItem) {
            RenameCallback callback = new RenameCallback(this, cell, newName, wrapper, (byte) 0);

            RequestApi api = new RequestApi<>(this, CollectionsRenameRequest.API,
                    CollectionsRenameRequest.CollectionsRenameResult.class, callback);
            api.setRequest(new CollectionsRenameRequest(member(), objectId, newName));
            api.start(ReqCode.EDIT_ALIAS_NAME_OF_COLLECTION);
        }

        mIsRequesting = hasItem;
        swipeRefreshLayout.setRefreshing(hasItem);
    }

    /**
     * Same pattern as renameCollection, but for folder titles: it is keyed by the folder's
     * idAsString rather than collectionsId and does not need the container extra.
     */
    public final void renameFolder(TripContainerCollectionsItemTag viewHolder, int id, String newName) {
        mIsShowOpts = false;

        if (id != 0) return;

        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

        TripContainerCollectionsAdapter.CollectionWrapper wrapper = viewHolder.getWrapper();
        DiscoverLayoutCellRequest.DiscoverLayoutCell cell = wrapper == null ? null : wrapper.getData();
        String id1 = cell == null ? null : cell.idAsString();

        boolean hasItem = wrapper != null && !TextUtils.isEmpty(id1);

        if (hasItem) {
            RenameCallback callback = new RenameCallback(this, cell, newName, wrapper, (byte) 1);

            RequestApi api = new RequestApi<>(this, CollectionsFolderRenameRequest.API,
                    CollectionsRenameRequest.CollectionsRenameResult.class, callback);
            api.setRequest(new CollectionsFolderRenameRequest(member(), id1, newName));
            api.start(ReqCode.EDIT_ALIAS_NAME_OF_COLLECTION);
        }

        mIsRequesting = hasItem;
        swipeRefreshLayout.setRefreshing(hasItem);
    }

    /**
     * Static accessors that the scroll listener, receiver and sheet callbacks use to read and set
     * this activity's state.
     */
    public static AddingUtils getAddingUtils(TripContainerCollectionsActivity activity) {
        return activity.mAddingUtils;
    }

    public static Crumb getCrumb2(TripContainerCollectionsActivity activity) {
        return activity.mCrumb2;
    }

    public static TripContainerCollectionsAdapter getContainerCollectionsAdapter(TripContainerCollectionsActivity activity) {
        return activity.mContainerCollectionsAdapter;
    }

    public static TripContainerCollectionsAdapter.CollectionWrapper getEmptyWrapper(TripContainerCollectionsActivity activity) {
        return activity.mEmptyWrapper;
    }

    public static BottomSheetBehavior getBottomSheetBehavior(TripContainerCollectionsActivity activity) {
        return activity.mBottomSheetBehavior;
    }

    public static GoogleMap getGoogleMap(TripContainerCollectionsActivity activity) {
        return activity.mGoogleMap;
    }

    public static boolean hasNext(TripContainerCollectionsActivity activity) {
        return activity.mHasNext;
    }

    public static int getLevel(TripContainerCollectionsActivity activity) {
        return activity.mLevel;
    }

    public static boolean isRequesting(TripContainerCollectionsActivity activity) {
        return activity.mIsRequesting;
    }

    /**
     * Writes the busy flag checked by paging and the option guards.
     */
    public static void setRequesting(TripContainerCollectionsActivity activity, boolean requesting) {
        activity.mIsRequesting = requesting;
    }

    public static void setLastBottomState(TripContainerCollectionsActivity activity, int state) {
        activity.mLastBottomState = state;
    }

    public static int getLastBottomState(TripContainerCollectionsActivity activity) {
        return activity.mLastBottomState;
    }

    /**
     * One breadcrumb level: folder id, display name, the container id sent with requests, and the
     * legacy and read-only flags. onCreate and openFolder fill it in place.
     */
    static class Crumb {

        String
                id,
                name,
                containerId;

        boolean isLegacy, isReadOnly;

        private TripContainerRequest.TripContainer mContainer;
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
