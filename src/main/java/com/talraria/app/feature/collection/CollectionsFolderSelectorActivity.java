/*
 * Lets the user pick a collections folder as the target of a move or copy, and returns the choice
 * to the calling activity. Two tabs load paged folder lists through RequestApi: own folders at
 * index 0 and shared folders at index 1. Replies reach invokeFolderListResult, which filters
 * shared folders and may prepend a root row. It hands the page to applyFolderList, which removes
 * the current folder in move mode on a worker thread and then appends on the main thread. A
 * generation counter, bumped by refresh, drops stale replies and pages. Folders created through
 * the bottom sheet are also reported through postResult.
 */
package com.talraria.app.feature.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsCreateFolderOptBottomSheet;
import com.talraria.app.feature.collection.request.CreateCollectionsFolderRequest;
import com.talraria.app.feature.collection.request.GetCollectionsFoldersRequest;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.util.Util;
import com.talraria.app.view.TripRadioGroup;
import com.talraria.core.Result;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import filter.FilteredList;
import filter.ListFilter;

/**
 * Implements View.OnClickListener so that both the add button and each folder row in the adapter
 * send their clicks to onClick.
 */
public class CollectionsFolderSelectorActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;
    @BindView(R.id.actionAdd)
    FloatingActionButton mActionBtn;
    @BindView(R.id.title)
    TextView mTitle;

    @BindArray(R.array.tripHeadersSelector2)
    String[] HEADERS;

    @BindView(R.id.segmentedTrip)
    TripRadioGroup mTripRadioGroup;
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;
    @BindColor(R.color.windowBackground)
    int COLOR_BG;

    @BindView(R.id.radioGroupPanel)
    FrameLayout mTripRadioGroupPanel;

    @BindDimen(R.dimen.t16)
    float _T16;
    @BindDimen(R.dimen.t56)
    float _T56;
    @BindDimen(R.dimen.t8)
    float _T8;

    /**
     * Folders created during this screen's life, in creation order; every result carries all of
     * them as _NEW_FOLDERS.
     */
    private List<CollectionRequest> mNewFolders = new ArrayList<>();
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;
    /**
     * Id of the folder being acted from, read from the _FOLDER_ID extra; when non-empty it enables
     * the root row, and in move mode that folder is hidden from the list.
     */
    private String mFolderId;
    /**
     * mSelectedIndex is the active tab; mSkip is the offset of the next page, reset to 0 on
     * refresh and advanced by 30 for each applied page.
     */
    private int mSelectedIndex, mSkip;
    /**
     * mIsRequesting blocks overlapping list requests, mDataNext says another page exists,
     * mIsPutRoot records that the root row was inserted in this generation, mIsMove comes from the
     * _IS_MOVE extra, and mIsRequestingCreateFolder blocks a second create while one is pending.
     */
    private boolean mIsRequesting, mDataNext, mIsPutRoot, mIsMove, mIsRequestingCreateFolder;
    // Bumped on each refresh; replies and pages from an earlier generation are dropped.
    private int mGeneration;
    /**
     * Maps each built page, by identity, to the generation it was built in, so the main-thread
     * append can tell whether a refresh happened while the page was being filtered; identity keeps
     * two pages with equal contents from sharing one entry.
     */
    private final Map<List<CollectionRequest>, Integer> mListGenerations = new IdentityHashMap<>();

    public void initAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                CollectionsFolderSelectorActivity.this.onAppBarOffsetChanged(appBarLayout, verticalOffset);
            }
        });
    }

    public void initRadioGroup() {
        TripRadioGroup radioGroup = mTripRadioGroup;
        radioGroup.setNextHeaders(HEADERS);
        radioGroup.setFromColor(COLOR_PRIMARY);
        radioGroup.setToColor(COLOR_BG);
        radioGroup.clearToColor1();
        radioGroup.updateColors();
        radioGroup.selectIndex(0);
        radioGroup.setCallback(this::onRadioSelected);
    }

    private void initRecyclerView() {
        RecyclerView listView = mRecyclerView;

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the list is at its top, so a downward drag
                // further down the list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));

                // False once the bottom is reached; together with mDataNext and no pending request
                // this loads the next page, and the spinner shows only if a request was actually
                // sent.
                boolean canScrollVertically = recyclerView.canScrollVertically(1);

                // Load the next page once the list reaches its bottom
                if (mDataNext && !mIsRequesting && !canScrollVertically)
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestFolder(mSelectedIndex));
            }
        });

        // The activity is passed as the click listener, so row taps arrive in onClick with a
        // CollectionsItemTag.
        CollectionOwnerItemsAdapter adapter = mCollectionOwnerItemsAdapter = new CollectionOwnerItemsAdapter(this, null, this)
                .setType(-3);

        listView.setAdapter(adapter);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    /**
     * Maps the app bar's collapse onto the tab strip and the title. verticalOffset runs from 0
     * when expanded to minus the total scroll range when collapsed, so fraction goes from 1 to 0
     * and scrollUValue from 0 to 1.
     */
    void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float scrollRange = (float) appBarLayout.getTotalScrollRange();
        float fraction = 1 - -verticalOffset / scrollRange;
        float scrollUValue = 1 - fraction;

        // Horizontal padding grows from _T16 to 3.5 × _T16 as the bar collapses; with _T16 = 32px
        // at half collapse it is 2.5·32·0.5 + 32 = 72px.
        float horizontalPadding = 2.5f * _T16 * scrollUValue + _T16;
        int padding = (int) horizontalPadding;
        // Vertical padding stays fixed at half of _T16.
        int verticalPadding = (int) (_T16 / 2);

        mTripRadioGroupPanel.setPadding(padding, verticalPadding, padding, verticalPadding);
        mTripRadioGroup.updateColors();

        // The title is fully opaque when the bar is expanded and fades out as it collapses.
        mTitle.setAlpha(fraction);
    }

    private void createFolder() {
        Analytics.getInstance().trackResourceEvent(R.id.Collection_D_Click_D_CollectionCreateFolderClick, null);

        // The sheet reports back through sendCreateFolderRequest, which acts only for request code
        // 0 with a non-empty title.
        new CollectionsCreateFolderOptBottomSheet()
                .setCallback(this::sendCreateFolderRequest)
                .show(getSupportFragmentManager(), null);
    }

    private void scrollListToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    private void onRadioSelected(int index) {
        // Negative indexes are ignored, and the tab and list stay unchanged.
        if (index >= 0) {
            mSelectedIndex = index;
            // The add button is shown only on tab 0.
            switch (mSelectedIndex) {
                case 0: {
                    mActionBtn.show();
                    break;
                }
                default: {
                    mActionBtn.hide();
                    break;
                }
            }
            // A tab change always reloads; a reply still pending for the old tab is dropped.
            mIsRequesting = false;
            refresh();
        }
    }

    /**
     * Starts the list over: clears paging state and the adapter, then bumps mGeneration so replies
     * still in flight are ignored, then requests the first page. Does nothing while a request is
     * pending.
     */
    private void refresh() {
        if (!mIsRequesting) {
            // Hides the pull spinner; the first page loads without it.
            mSwipeRefreshLayout.setRefreshing(false);
            mDataNext = false;
            // Lets the root row be inserted again into the new first page.
            mIsPutRoot = false;
            mSkip = 0;
            mGeneration++;
            if (mCollectionOwnerItemsAdapter != null)
                mCollectionOwnerItemsAdapter.clear();
            mIsRequesting = requestFolder(mSelectedIndex);
        }
    }

    /**
     * Sends one page request for tab sel at offset mSkip and returns whether it was sent. When
     * member() gives null nothing is sent and false is returned, so mIsRequesting stays false.
     */
    private boolean requestFolder(int sel) {
        Member member = member();
        boolean BINGO = member != null;

        if (BINGO) {
            // Tab 0 queries the member's own folders; any other tab queries the shared folder
            // list.
            String api = (sel == 0) ?
                    GetCollectionsFoldersRequest.API_GET_COLLECTIONS_FOLDER_LIST :
                    GetCollectionsFoldersRequest.API_GET_SHARED_COLLECTIONS_FOLDER_LIST;

            // The generation is captured at send time; the callback drops the reply if a refresh
            // has bumped it since.
            final int gen = mGeneration;
            RequestApi<GetCollectionsFoldersRequest.GetCollectionsFoldersResult> api1 = new RequestApi<GetCollectionsFoldersRequest.GetCollectionsFoldersResult>(this, api, GetCollectionsFoldersRequest.GetCollectionsFoldersResult.class,
                    (context, reqCode, value) -> {
                        if (gen == mGeneration)
                            invokeFolderListResult(sel, context, reqCode, value);
                    });

            GetCollectionsFoldersRequest request = new GetCollectionsFoldersRequest(member, mSkip);

            api1.assignRequestForm(request);
            api1.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        }

        return BINGO;
    }

    /**
     * Ignored once the activity is finishing or its bindings are cleared. A null or failed result
     * shows a snackbar; an OK result whose results() is null only clears the request state.
     */
    void invokeFolderListResult(int index, Context context, ReqCode reqCode, Result result) {
        if (!isFinishing() && mSwipeRefreshLayout != null) {
            mIsRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);

            if (result != null && result.isOK()) {
                GetCollectionsFoldersRequest.GetCollectionsFoldersResult r = (GetCollectionsFoldersRequest.GetCollectionsFoldersResult) result;
                GetCollectionsFoldersRequest.GetCollectionsFoldersResult results = r.results();

                if (results != null) {
                    // No further page is requested until this one has been appended.
                    mDataNext = false;
                    List<CollectionRequest> newList = results.folders();

                    // A missing page becomes an empty list, so the paging state still advances.
                    if (newList == null || newList.isEmpty())
                        newList = new ArrayList<>();

                    // Shared folders without permission cannot be targets
                    if (index == 1 && !newList.isEmpty()) {
                        List<CollectionRequest> private1 = new ArrayList<>();
                        for (int i = 0; i < newList.size(); i++) {
                            CollectionRequest request = newList.get(i);
                            // Shared folders with permission 0 cannot be targets; they are
                            // collected first and then removed in one pass.
                            if (request.permission() == 0) {
                                private1.add(request);
                            }
                        }
                        if (!private1.isEmpty()) {
                            newList.removeAll(private1);
                        }
                    }

                    // The root row, with id and name ../, is added only on tab 0, only when a
                    // current folder was given, and only once per refresh; choosing it returns ../
                    // as the folder id.
                    if (!mIsPutRoot && !TextUtils.isEmpty(mFolderId) && mSelectedIndex == 0) {
                        newList.add(0, new CollectionRequest().setObjectId("../").setFolderName("../"));
                        mIsPutRoot = true;
                    }

                    final List<CollectionRequest> finalNewList = newList;
                    final GetCollectionsFoldersRequest.GetCollectionsFoldersResult finalResults = results;
                    // Tags the page with the current generation before handing it off, so the
                    // append can detect a refresh that happens in between.
                    mListGenerations.put(finalNewList, mGeneration);
                    // Filtering runs off the main thread, and the append is posted back to it.
                    Util.postOnNewThread("", () -> applyFolderList(finalNewList, finalResults));
                }
            } else {
                com.google.android.material.snackbar.Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /** Applies a folder list built off the main thread to the given selector (see the instance method). */
    @SuppressWarnings("unchecked")
    public static void applyFolderList(CollectionsFolderSelectorActivity activity, List newList, GetCollectionsFoldersRequest.GetCollectionsFoldersResult result) {
        activity.applyFolderList((List<CollectionRequest>) newList, result);
    }

    /**
     * Runs on a worker thread. In move mode it removes the current folder, then posts the append
     * to the main thread, where the generation check and the paging update happen.
     */
    private void applyFolderList(List<CollectionRequest> newList, final GetCollectionsFoldersRequest.GetCollectionsFoldersResult result) {
        // When moving, the current folder is not offered as a target
        if (mIsMove) {
            FilteredList<CollectionRequest> fl = ListFilter.filter(newList, this::matchesFolder);
            if (!fl.isEmpty()) {
                newList.removeAll(fl);
            }
        }

        Util.postOnMainThread(() -> {
            // The entry is removed whether or not the page is kept, so the map does not grow; a
            // page with no entry is applied.
            Integer gen = mListGenerations.remove(newList);
            if (gen != null && gen != mGeneration)
                return;
            // The offset grows by 30 for each applied page, and more pages are allowed while it is
            // below the total. With a total of 45, the first page gives 30 < 45 (more) and the
            // second gives 60 (no more).
            mDataNext = (mSkip += 30) < result.total();
            appendFolders(newList);
        });
    }

    /**
     * True only for a non-null folder whose object id equals mFolderId; with an empty mFolderId
     * nothing matches, so move mode then removes nothing.
     */
    boolean matchesFolder(CollectionRequest ref) {
        return ref != null && !TextUtils.isEmpty(mFolderId) && mFolderId.equals(ref.getObjectId());
    }

    /**
     * Creates the folder under the member's object id and shows the spinner until
     * invokeCreateFolderResult clears it.
     */
    private void sendCreateFolderRequest(int requestCode, String title) {
        if (requestCode == 0 && !TextUtils.isEmpty(title)) {
            Member member = member();

            String token = member.getToken();
            String objectId = member.getObjectId();

            RequestApi<CreateCollectionsFolderRequest.CreateCollectionsFolderResult> api = new RequestApi<CreateCollectionsFolderRequest.CreateCollectionsFolderResult>(this, CreateCollectionsFolderRequest.API, CreateCollectionsFolderRequest.CreateCollectionsFolderResult.class,
                    (context, reqCode, value) -> invokeCreateFolderResult(title, objectId, context, reqCode, value));

            CreateCollectionsFolderRequest request = new CreateCollectionsFolderRequest(objectId, token, title);

            api.assignRequestForm(request);
            api.loadForReqCode(ReqCode.CREATE_COLLECTIONS_FOLDER);

            mIsRequestingCreateFolder = true;
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void appendFolders(List<CollectionRequest> newList)
    {
        CollectionOwnerItemsAdapter adapter = mCollectionOwnerItemsAdapter;

        // Appends one page; if the adapter is still empty afterwards, type -2 is set on it.
        if (adapter != null) {
            adapter.append(newList);
            if (adapter.isEmpty()) {
                adapter.setType(-2);
            }
        }
    }

    /**
     * On success with a non-empty id, builds the new folder locally and inserts it with
     * appendNewFolder, passing whether the root row is present. It then scrolls to the top after
     * the current layout pass and records the folder for the result; an OK result with an empty id
     * changes nothing else.
     */
    private void invokeCreateFolderResult(String title, String objectId, Context context, ReqCode reqCode, Result old)
    {
        if (!isFinishing() && mSwipeRefreshLayout != null)
        {
            mIsRequestingCreateFolder = false;
            mSwipeRefreshLayout.setRefreshing(false);

            if (old != null && old.isOK()) {
                CreateCollectionsFolderRequest.CreateCollectionsFolderResult r = (CreateCollectionsFolderRequest.CreateCollectionsFolderResult) old;
                String folderId = r.id();
                if (!TextUtils.isEmpty(folderId))
                {
                    CollectionRequest request = new CollectionRequest().setObjectId(folderId).setFolderName(title).setParseMemberObjectId(objectId);
                    mCollectionOwnerItemsAdapter.appendNewFolder(request, mIsPutRoot);
                    mSwipeRefreshLayout.post(this::scrollListToTop);
                    mNewFolders.add(request);
                    // The result is set at once with a null folder id, so the caller learns of the
                    // new folder even if the user leaves without choosing one.
                    postResult(null);
                }
            } else {
                com.google.android.material.snackbar.Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets RESULT_OK with _FOLDER_ID, which is null when only creating, plus the whole
     * _NEW_FOLDERS list if any folders were created; each call replaces the earlier result.
     */
    private void postResult(String folderId)
    {
        Intent intent = new Intent().putExtra("_FOLDER_ID", folderId);
        if (!mNewFolders.isEmpty())
        {
            intent.putParcelableArrayListExtra("_NEW_FOLDERS", (ArrayList<? extends Parcelable>) mNewFolders);
        }
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    @OnClick(R.id.actionAdd)
    public void onClick(final View v) {
        // Clicking a row returns that folder's id and closes the screen; a row whose tag holds no
        // data does nothing.
        switch (v.getId()) {
            case R.id.collectionItem: {
                CollectionsItemTag tag = (CollectionsItemTag)v.getTag();
                CollectionRequest request = tag.data();
                if (request != null)
                {
                    postResult(request.getObjectId());
                    supportFinishAfterTransition();
                }
                break;
            }
            case R.id.actionAdd: {
                // Ignored while a create request is pending.
                if (!mIsRequestingCreateFolder) {
                    createFolder();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collections_folder_selector);
        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        initAppBarLayout();
        initSwipeRefreshLayout();
        initRecyclerView();
        initRadioGroup();

        // The extras must be read before the first reply is handled, since it uses mFolderId to
        // add the root row and, in move mode, to hide the current folder.
        mFolderId = getIntent().getStringExtra("_FOLDER_ID");
        mIsMove = getIntent().getBooleanExtra("_IS_MOVE", false);
        // The first page loads for the default tab, index 0.
        mIsRequesting = requestFolder(mSelectedIndex);
        mTitle.setText(mIsMove ? R.string.move_to : R.string.copy_to);
    }
}
