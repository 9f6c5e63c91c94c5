/*
 * Shows a paged list of the items in a trip container (itineraries, journals or collections) taken
 * from the intent, and lets the user open items, create journals, and edit or delete journals.
 * onCreate reads the container, shows a loading placeholder and requests the first page;
 * onContainerListResult replaces the list on the first page and appends later pages, advancing
 * mSkip. mIsRequesting and mHasNext decide whether scrolling to the bottom starts another request.
 * Journal actions register mPublishedReceiver, which only sets mIsDoPublished; handlePublished
 * then reloads if that flag was set, clears it and unregisters the receiver.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.JournalDictionary;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.journals.JournalHintSmartPhotosDialog;
import com.talraria.app.feature.journals.JournalOptBottomSheet;
import com.talraria.app.feature.trip.container.adapter.TripContainerItemListAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerJournalItemTag;
import com.talraria.app.request.ContainerItemListRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Shot;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.RequestCallback;
import unnamed.AppBarOffsetListener;
import unnamed.ReceiverRegistrar;
import unnamed.ContainerResultCallback;
import com.google.android.material.snackbar.Snackbar;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.DeleteCallback;
import unnamed.ListRequestCallback;
import unnamed.ReloadCallback;

public class TripContainerItemListActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra naming the list style; when absent, onCreate falls back to "itineraries".
     */
    public static final String _CONTAINER_STYLE = "container_style";
    /**
     * Local broadcast action whose only effect here is to set mIsDoPublished.
     */
    public static final String ACTION_DRAFT_PUBLISHED = "ACTION_DRAFT_PUBLISHED";
    /**
     * Optional intent extra; when non-empty it is passed to the journal-creation dialog as a
     * TripRequest.
     */
    public static final String _ITINERARY_ID = "itinerary_id";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Copied from the last page's dataNext(); the scroll listener loads more only while this is
     * true.
     */
    private boolean mHasNext;
    /**
     * Offset sent as the page's skip value: counts server items received, reset by reload and
     * decremented when a journal row is removed.
     */
    private int mSkip;
    /**
     * True while a page or delete request is in flight, so the scroll listener cannot start a
     * second request.
     */
    private boolean mIsRequesting;

    /**
     * Holds the single loading cell, shown until the first page arrives and shown again on reload.
     */
    private final List<TripContainerRequest.ListItem> mPlaceHolder = new ArrayList<>();
    // Type -2 is the "create journal" cell shown at the top of the list.
    private final TripContainerRequest.ListItem mCreateBtn = new TripContainerRequest.ListItem(-2);
    private TripContainerItemListAdapter mContainerItineraryListAdapter;

    /**
     * Read from the "_trip_container" extra; when it is null onCreate sets up nothing past the
     * toolbar, so the list stays empty and both launchers stay null.
     */
    private TripContainerRequest.TripContainer mTripContainer;
    private ActivityResultLauncher mCreateJournalLauncher;
    private ActivityResultLauncher mEditDraftJournalLauncher;

    /**
     * Set from outside through setGoToCreateJournalIntent and launched once the storage permission
     * result arrives.
     */
    private Intent mGoToCreateJournalIntent;
    private String mItineraryId;
    /**
     * Blocks opening a second options sheet while one is showing; onOptionSelected clears it.
     */
    private boolean mIsShowOpts;

    /**
     * Set by the broadcast and consumed by handlePublished.
     */
    private boolean mIsDoPublished;
    private final BroadcastReceiver mPublishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsDoPublished = true;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_item_list);

        registerNetwork();
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(true);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        int sizeM = (int) Util.dpToPx(8);
        // sizeM << 1 doubles the 8dp pixel value, so the listener gets 16dp, 8dp and 16dp.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(mRecyclerView, sizeM << 1, sizeM, sizeM << 1));

        TripContainerActivity.bindCollapsingTitle(appBarLayout);

        mTripContainer = getIntent().getParcelableExtra("_trip_container");

        if (mTripContainer != null) {
            String style = getIntent().getStringExtra(_CONTAINER_STYLE);
            if (style == null) {
                style = "itineraries";
            }

            mItineraryId = getIntent().getStringExtra(_ITINERARY_ID);

            // Final copies so the anonymous scroll listener can capture them.
            final String _style = style;
            final String id = mTripContainer.id();

            // Pull-to-refresh goes through ReloadCallback with the same id and style.
            mSwipeRefreshLayout.setOnRefreshListener(new ReloadCallback(this, id, style));

            final RecyclerView recyclerView = mRecyclerView;
            // Type -1 is the loading placeholder cell.
            mPlaceHolder.add(new TripContainerRequest.ListItem(-1));

            TripContainerItemListAdapter adapter = new TripContainerItemListAdapter(this, style, this);
            // The placeholder is the only row until the first result clears it.
            adapter.addItems(mPlaceHolder);
            recyclerView.setAdapter(mContainerItineraryListAdapter = adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(1) is false only when the list cannot move further down,
                    // so a new page is requested at the bottom, provided more exist and none is
                    // pending.
                    if (mHasNext && !mIsRequesting && !recyclerView.canScrollVertically(1)) {
                        mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadPage(id, _style));
                    }
                }
            });
            // loadPage returns false for an empty id, so the spinner does not show and
            // mIsRequesting stays false.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadPage(id, _style));

            Photo cover = mTripContainer.cover();
            mCover.setImageUrl(cover != null ? cover.photoLink(false) : null);

            int resId;
            // Unknown styles fall back to the itinerary title, which is also the title for the
            // default style.
            switch (_style) {
                case "itineraries":
                    resId = R.string._itinerary;
                    break;

                case "journals":
                    resId = R.string._journals;
                    break;

                case "collections":
                    resId = R.string._collections;
                    break;

                default:
                    resId = R.string._itinerary;
            }

            mTitle.setText(resId);

            TextView stuffTitle = findViewById(R.id.stuffTitle);
            // The same string goes to both the collapsing title and this header.
            stuffTitle.setText(resId);

            // One ReloadCallback is shared: the create launcher wraps it in
            // ContainerResultCallback with code 18, and the edit launcher uses it directly.
            ReloadCallback callback = new ReloadCallback(this, id, style);
            // Registration happens in onCreate because activity result launchers must be
            // registered before the activity is started.
            mCreateJournalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContainerResultCallback(this, id, style, callback, (byte) 18));
            mEditDraftJournalLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
        }
    }

    /**
     * Requests one page of 10 items starting at mSkip and returns whether a request was sent; a
     * null or empty id sends nothing and returns false. The response goes to ListRequestCallback.
     */
    public final boolean loadPage(String id, String style) {

        boolean requesting = !TextUtils.isEmpty(id);

        if (requesting) {
            ListRequestCallback loadMoreCallback = new ListRequestCallback(this);

            RequestApi requestApi = new RequestApi(this, ContainerItemListRequest.API(id, style, mSkip, 10), ContainerItemListRequest.ContainerItemListResult.class, loadMoreCallback);
            requestApi.setTag(new Object());
            requestApi.setMethod(HttpRequest.Method.GET);
            requestApi.execute(ReqCode.GET_CONTAINER);
        }

        return requesting;
    }

    public final void reload(String id, String style) {
        // Resetting the offset makes the next result replace the list instead of appending to it.
        mSkip = 0;

        if (mContainerItineraryListAdapter != null) {
            mContainerItineraryListAdapter.clearItems();
            mContainerItineraryListAdapter.addItems(mPlaceHolder);
        }

        mSwipeRefreshLayout.setRefreshing(mIsRequesting = loadPage(id, style));
    }

    public final void onContainerListResult(Result result) {

        // Ignores late responses once the activity is finishing or its views are unbound.
        if (isFinishing() || mSwipeRefreshLayout == null) {
            return;
        }

        if (result instanceof ContainerItemListRequest.ContainerItemListResult) {
            ContainerItemListRequest.ContainerItemListResult castedResult = (ContainerItemListRequest.ContainerItemListResult) result;
            if (mContainerItineraryListAdapter != null) {
                List list = Tag.list(castedResult.data());
                // The count is taken before the create cell is inserted, so mSkip counts only
                // server items: a first page of 10 gives 11 rows, mSkip 10, and the next request
                // skips 10.
                int count = list.size();
                if (mSkip == 0) {
                    // Clearing on the first page removes the loading placeholder and any rows from
                    // before a reload.
                    mContainerItineraryListAdapter.clearItems();
                    list.add(0, mCreateBtn);
                }
                mContainerItineraryListAdapter.addItems(list);
                mSkip += count;
                mHasNext = castedResult.dataNext();
            }
        }

        // Runs for any result type, including failures, so the spinner stops and later loads are
        // not blocked.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
    }

    /**
     * Only the positive button deletes; whether deleteJournal started a request becomes the
     * refresh state, and the response goes to RequestCallback with code 5.
     */
    public final void onDeleteConfirmed(Member member, TripContainerRequest.ListItem listItem, ContainerJournalItemTag tag, dialog.ButtonType action) {

        switch (action) {
            case POSITIVE:
                mSwipeRefreshLayout.setRefreshing(mIsRequesting = JournalOptBottomSheet.deleteJournal(this, member, listItem.id(), new RequestCallback(this, tag, (byte) 5)));
            break;
        }
    }

    public final void onOptionSelected(
            Member member
            , TripContainerRequest.ListItem listItem
            , ContainerJournalItemTag tag
            , int optId
    ) {

        // Any choice closes the sheet, so the guard is lifted before handling it.
        mIsShowOpts = false;

        // Option 4 asks for confirmation before deleting, option 3 starts listening for the
        // publish broadcast, and other ids do nothing more.
        switch (optId) {
            case 4: // delete
                MaterialDialogUtil.showDialogWithResId(
                        TripContainerItemListActivity.this
                        , android.R.string.dialog_alert_title
                        , R.string._are_you_sure_you_want_to_delete_this_journal
                        , new DeleteCallback(this, member, listItem, tag));
            break;
            case 3: // listen for the journal being published
                ReceiverRegistrar.register(ACTION_DRAFT_PUBLISHED, LocalBroadcastManager.getInstance(this), mPublishedReceiver);
                break;
        }
    }

    public final void onJournalRemoved(ContainerJournalItemTag tag) {
        if (mSwipeRefreshLayout != null) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter instanceof TripContainerItemListAdapter) {
                TripContainerItemListAdapter itineraryListAdapter = (TripContainerItemListAdapter) adapter;
                // Removes the row at the tag's adapter position and decrements the offset, so the
                // server's shorter list is not skipped past: 10 loaded with one deleted gives the
                // next request skip 9.
                itineraryListAdapter.removeItem(tag.getBindingAdapterPosition());
                mSkip--;
            }
            // Clears the spinner started by onDeleteConfirmed.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
        }
    }

    @Override
    public void onClick(View v) {
        // Row views carry their data in their view tag; the view id chooses the action.
        switch (v.getId()) {
            case R.id.anItineraryItem:
                Object o = v.getTag();
                if (o instanceof TripContainerRequest.ListItem) {
                    TripContainerRequest.ListItem listItem = (TripContainerRequest.ListItem) o;

                    // The launcher is non-null only when onCreate found a container, which the
                    // edit intent needs.
                    if (mCreateJournalLauncher != null) {
                        startActivity(TripContainerActivity.buildPlansEditIntent(this, listItem.idAsString(), mTripContainer));
                    }
                }
            break;
            case R.id.journalMore:
                ContainerJournalItemTag tag = (ContainerJournalItemTag) v.getTag();
                TripContainerRequest.ListItem listItem = tag.getData();
                Member member = member();

                // Opens the sheet only for a row with data, a signed-in member and no sheet
                // already showing.
                if (listItem != null && member != null && !mIsShowOpts) {
                    String id = listItem.idAsString();
                    DeleteCallback callback = new DeleteCallback(this, member, listItem, tag);

                    // Looks up the local copy of the journal so the sheet can show whether it has
                    // unsaved local changes.
                    JournalDictionary.JournalWrapper data = JournalDictionary.getInstance().findJournalWrapper(String.valueOf(id));

                    JournalOptBottomSheet sheet = new JournalOptBottomSheet();
                    sheet.setTripContainer(mTripContainer);
                    sheet.setLauncher(mEditDraftJournalLauncher);
                    sheet.setType(tag.isDraft() ? "DRAFT" : "PUBLISH");
                    sheet.setSocialEvent(listItem);
                    sheet.setJournalId(listItem.id());
                    sheet.setJournalEntry("editJournalPublish");
                    sheet.setTripDayCounts(String.valueOf(listItem.dayCounts()));
                    sheet.setTripId(listItem.idAsString());
                    // Delete choices from the sheet come back through DeleteCallback to
                    // onOptionSelected and the confirmation dialog.
                    sheet.setCallback(callback);
                    sheet.setShareContent(listItem.url());
                    sheet.setAuthorId(listItem.author().userId());
                    sheet.setTripName(listItem.title());
                    sheet.setHasLocalChanges(data != null && data.isModified());
                    sheet.show(getSupportFragmentManager(), null);
                    mIsShowOpts = true;
                }
                break;
            case R.id.anJournalItem:
                ContainerJournalItemTag tag_ = (ContainerJournalItemTag) v.getTag();
                TripContainerRequest.ListItem data = tag_.getData();
                Member member_ = member();

                if (data != null && member_ != null && mEditDraftJournalLauncher != null) {

                    // Drafts make sure a local wrapper exists, then open the editor directly;
                    // published journals open through goToPublicJournal with code 134; both use
                    // the edit launcher, whose result reloads.
                    if (tag_.isDraft()) {
                        final JournalDictionary DICTIONARY = JournalDictionary.getInstance();
                        String id = data.idAsString();
                        DICTIONARY.obtainJournalWrapper(id);
                        Intent intent = new Intent(this, JournalEditorActivity.class)
                                .putExtra("_trip_container", mTripContainer)
                                .putExtra("entry", "editJournalDraft")
                                .putExtra("journalId", id)
                                .putExtra("authId", data.author().userId());

                        mEditDraftJournalLauncher.launch(intent, null);
                    } else {
                        data.goToPublicJournal(mEditDraftJournalLauncher, this, member_.userId(), 134);
                    }

                    // Listening starts before the editor returns, so a publish during editing sets
                    // mIsDoPublished.
                    ReceiverRegistrar.register(ACTION_DRAFT_PUBLISHED, LocalBroadcastManager.getInstance(this), mPublishedReceiver);
                }
                break;
            case R.id.createAnJournal:
                // Registered directly with an IntentFilter, unlike the other paths, which use
                // ReceiverRegistrar.
                LocalBroadcastManager.getInstance(this).registerReceiver(mPublishedReceiver, new IntentFilter(ACTION_DRAFT_PUBLISHED));

                JournalHintSmartPhotosDialog dialog = new JournalHintSmartPhotosDialog();
                dialog.setLauncher(mCreateJournalLauncher);
                dialog.setPickPhotoFromGallery(AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL);
                dialog.setContext(this);
                dialog.setTripContainer(tripContainer());
                dialog.setCallback(new ListRequestCallback(this));
                // With no itinerary id the dialog gets a null TripRequest.
                dialog.setTripRequest(TextUtils.isEmpty(mItineraryId) ? null : new TripRequest().setId(mItineraryId));
                dialog.show(getSupportFragmentManager(), null);

            break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);

        // PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL is the request code handed to JournalHintSmartPhotosDialog when creating a journal.
        if (requestCode == AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL && mGoToCreateJournalIntent != null) {
            ActivityResultLauncher launcher = mCreateJournalLauncher;
            RecyclerView recyclerView = mRecyclerView;

            switch (requestCode) {
                case AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL:
                case AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL:
                    // Launches the pending create intent only when storage permission is now
                    // present; otherwise it shows a hint for 5000 ms.
                    if (!Shot.hasMissingStoragePermission(this)) {
                        launcher.launch(mGoToCreateJournalIntent, null);
                    } else {
                        // Prefers the activity's own snackbar when it provides one, else anchors a
                        // new one to the list.
                        if (this instanceof SnackBarProvider) {
                            Shot.showHint(this, ((SnackBarProvider) this).showSnackBar(R.string.hint_ask_photo_permission_before_importing, 5000));
                        } else {
                            Shot.showHint(this, Snackbar.make(recyclerView, R.string.hint_ask_photo_permission_before_importing, 5000));
                        }
                    }
                    break;
            }
        }
    }

    public final void setGoToCreateJournalIntent(Intent intent) {
        mGoToCreateJournalIntent = intent;
    }

    public final void handlePublished(String id, String style) {
        // Reloads and reports RESULT_OK to the caller only when a publish broadcast arrived since
        // the receiver was registered.
        if (mIsDoPublished) {
            reload(id, style);
            setResult(RESULT_OK);
        }
        // Each listen cycle is one-shot: the flag is cleared and the receiver removed either way,
        // and the next journal action registers it again.
        mIsDoPublished = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPublishedReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver in case no handlePublished call ran after it was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPublishedReceiver);
        super.onDestroy();
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
