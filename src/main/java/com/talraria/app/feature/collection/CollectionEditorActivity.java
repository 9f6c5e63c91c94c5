/*
 * Lets the user edit a list of collections at the root or inside one folder: select items, then
 * delete them, move or copy them to a folder chosen in CollectionsFolderSelectorActivity, or
 * delete folder rows. onCreate reads the starting list and folder id from the launching intent and
 * requests the next page; scrolling and pull-to-refresh request further pages. Checkbox toggles
 * fill mSelected, which enables the action buttons. Each action sends a RequestApi call whose
 * callback updates the adapter, the selection and a set of flags. postResult then rewrites the
 * activity result so the caller learns what changed. Folder screens also subscribe to
 * CollaboratedMyCollectionsImpl for remote change events and unsubscribe in onDestroy.
 */
package com.talraria.app.feature.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedMyCollectionsImpl;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollectionsChangedListener;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.request.CopyCollectionsToFolderRequest;
import com.talraria.app.feature.collection.request.DeleteCollectionsFolderRequest;
import com.talraria.app.feature.collection.request.MoveCollectionsToFolderRequest;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.DeleteCollectionsRequest;
import com.talraria.app.request.cloud.GetCollectionListRequest;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.Result;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.talraria.app.util.AFR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.material.snackbar.Snackbar;

/**
 * Receives button clicks, row checkbox toggles and remote collection-change events itself, so all
 * three feed the same selection and result flags.
 */
@Deprecated
public class CollectionEditorActivity extends OffLineActivity
        implements View.OnClickListener,
        CollectionsChangedListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Filled with the folder's name through String.format to build the confirmation text for
     * deleting a folder row.
     */
    @BindString(R.string.are_you_sure_you_want_to_delete_folder)
    String FORMAT_DELETE_FOLDER;
    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.move)
    RouteLoadingView mMove;
    @BindView(R.id.copy)
    RouteLoadingView mCopy;
    @BindView(R.id.remove)
    RouteLoadingView mRemove;
    @BindView(R.id.iconsOfAction)
    View mIconsOfAction;
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    /**
     * Rows the user has checked; every bulk request builds its id list from it, and each
     * successful delete, move or copy clears it.
     */
    private final List<CollectionRequest> mSelected = new ArrayList<>();
    /**
     * Folders created in the picker during this screen's lifetime, accumulated across pickings and
     * returned to the caller by postResult.
     */
    private List<CollectionRequest> mNewFolders = new ArrayList<>();

    /**
     * An empty mFolderId means the root list; mFolderName is only set by a remote updateFolderInfo
     * event.
     */
    private String mFolderId, mFolderName;

    /**
     * mIsRequesting keeps paging to one list request at a time; mDataNext stays true while the
     * server's total count is above mSkip.
     */
    private boolean mIsRequesting, mDataNext;

    /**
     * Offset sent with the next list request; it advances per page in handleCollectionsResult and
     * returns to 0 on pull-to-refresh.
     */
    private int mSkip;

    /**
     * Result flags that are only ever set to true, never cleared, so the result intent built by
     * postResult accumulates every change made while the screen is open.
     */
    private boolean mIsRename, mIsMove, mIsCopy, mIsDel;
    private boolean mIsReadOnly, mIsDelFolder, mIsFolderName;
    private boolean mIsMoveToRoot, mIsCopyToRoot;
    /**
     * In-flight markers for the three bulk actions; each one stops its own button from starting a
     * second request until its callback clears it.
     */
    private boolean mIsRequestingDeleteCollections;
    private boolean mIsRequestingMoveCollectionsToFolders;
    private boolean mIsRequestingCopyCollectionsToFolders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_editor);

        Intent intent = getIntent();
        // The list may be absent; initRecyclerView then sets adapter type -3 and leaves mSkip at
        // 0.
        List<CollectionRequest> list = intent.getParcelableArrayListExtra("_COLLECTIONS_DATA");

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        initRecyclerView(list);
        initSwipeRefreshLayout();

        // mFolderId is assigned inside the call so the first request already uses it; false comes
        // back when there is no member, leaving paging unblocked.
        mIsRequesting = requestCollections(mFolderId = intent.getStringExtra("_FOLDER_ID"));

        // Only folder screens subscribe, so remote events about that folder reach
        // onCollectionsNotifyChange and the shared adapter.
        if (!TextUtils.isEmpty(mFolderId)) {
            CollaboratedMyCollectionsImpl impl = CollaboratedMyCollectionsImpl.getInstance(this);
            impl.setAdapterForAll(mCollectionOwnerItemsAdapter);
            impl.setListenerForAll(this);
        }

        // Nothing is selected yet, so this disables remove, copy and move.
        checkBySelected();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate by handing null adapter and listener to the
        // singleton before the activity goes away.
        if (!TextUtils.isEmpty(mFolderId)) {
            CollaboratedMyCollectionsImpl impl = CollaboratedMyCollectionsImpl.getInstance(this);
            impl.setAdapterForAll(null);
            impl.setListenerForAll(null);
        }
        super.onDestroy();
    }

    @Override
    public void notifyNetworkStatus(int connected, int quality) {
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Only row checkboxes are handled; their tag carries the row's CollectionRequest, and rows
        // without data are ignored.
        if (view.getId() != R.id.checkBox) return;
        CollectionRequest collectionRequest = ((CollectionsItemTag) view.getTag()).data();
        if (collectionRequest == null) return;

        show(true);

        // mSelected mirrors the checked rows, and checkBySelected then enables or disables the
        // buttons to match.
        if (isChecked) mSelected.add(collectionRequest);
        else mSelected.remove(collectionRequest);

        checkBySelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // canDo blocks acting on a picker result after a remote event marked the folder deleted or
        // read-only; ok needs RESULT_OK, a returned intent and an adapter.
        final boolean canDo = !mIsDelFolder && !mIsReadOnly;
        final boolean hasAdapter = mCollectionOwnerItemsAdapter != null;
        final boolean ok = resultCode == Activity.RESULT_OK && data != null && hasAdapter;

        // The codes come from folderPicker: ACTION_COLLECTIONS_COPY copy from root, ACTION_COLLECTIONS_COPY_FROM_FOLDER copy from a folder, ACTION_COLLECTIONS_MOVE move
        // from root, ACTION_COLLECTIONS_MOVE_FROM_FOLDER move from a folder. New folders are only inserted into the visible list
        // for the root codes, ACTION_COLLECTIONS_COPY and ACTION_COLLECTIONS_MOVE, but they are recorded for the caller in all four.
        switch (requestCode) {
            case AFR.ACTION_COLLECTIONS_COPY: {
                if (!canDo || !ok) break;

                String folderId = data.getStringExtra("_FOLDER_ID");
                postNewFolders(true, data.getParcelableArrayListExtra("_NEW_FOLDERS"));
                // An empty target id still records any folders created in the picker, but starts
                // no request.
                if (!TextUtils.isEmpty(folderId)) {
                    // Passes false, so the copy callback never treats the target as the shown
                    // folder and only unchecks the copied rows.
                    mCopy.setLoading(mIsRequestingCopyCollectionsToFolders = requestCopyCollectionsToFolder(false, folderId));
                }
                break;
            }
            case AFR.ACTION_COLLECTIONS_MOVE_FROM_FOLDER: {
                if (!canDo || !ok) break;

                String folderId = data.getStringExtra("_FOLDER_ID");
                postNewFolders(false, data.getParcelableArrayListExtra("_NEW_FOLDERS"));
                if (!TextUtils.isEmpty(folderId)) {
                    mMove.setLoading(mIsRequestingMoveCollectionsToFolders = requestMoveCollectionsToFolder(folderId));
                }
                break;
            }
            case AFR.ACTION_COLLECTIONS_MOVE: {
                if (!canDo || !ok) break;

                String folderId = data.getStringExtra("_FOLDER_ID");
                postNewFolders(true, data.getParcelableArrayListExtra("_NEW_FOLDERS"));
                if (!TextUtils.isEmpty(folderId)) {
                    mMove.setLoading(mIsRequestingMoveCollectionsToFolders = requestMoveCollectionsToFolder(folderId));
                }
                break;
            }
            case AFR.ACTION_COLLECTIONS_COPY_FROM_FOLDER: {
                if (!canDo || !ok) break;

                String folderId = data.getStringExtra("_FOLDER_ID");
                postNewFolders(false, data.getParcelableArrayListExtra("_NEW_FOLDERS"));
                if (!TextUtils.isEmpty(folderId)) {
                    // Passes true, so a copy whose target is the shown folder appends the new
                    // copies to this list.
                    mCopy.setLoading(mIsRequestingCopyCollectionsToFolders = requestCopyCollectionsToFolder(true, folderId));
                }
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.copy,
            R.id.move,
            R.id.remove})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy: {
                // Each action ignores clicks while its own request is still pending.
                if (mIsRequestingCopyCollectionsToFolders) break;

                folderPicker(false);
                break;
            }
            case R.id.folderDelete: {
                CollectionsItemTag tag = (CollectionsItemTag) v.getTag();
                CollectionRequest collectionRequest = tag.data();
                if (collectionRequest != null) {
                    // The folder row is deleted only after the user confirms in a dialog that
                    // names the folder.
                    MaterialDialogUtil.showDialog(this, String.format(FORMAT_DELETE_FOLDER, collectionRequest.folderName()), (dialog, which) -> {
                        //  only the first dialog action deletes the folder
                        if (which.ordinal() == 0) {
                            requestDeleteCollectionsFolder(tag, collectionRequest);
                        }
                    });
                }
                break;
            }
            case R.id.move: {
                if (mIsRequestingMoveCollectionsToFolders) break;

                folderPicker(true);
                break;
            }
            case R.id.remove: {
                if (mIsRequestingDeleteCollections) break;

                // The spinner shows only if the request actually started; with no member or no
                // selection the button stays idle.
                mRemove.setLoading(mIsRequestingDeleteCollections = requestDeleteCollections());
                break;
            }
        }
    }

    @Override
    public void onCollectionsNotifyChange(String event, String... args) {
        // Each remote event sets a flag, and postResult runs after the switch, so the caller sees
        // the change even if the activity then finishes.
        switch (event) {
            case "updateFolderInfo": {
                mIsFolderName = true;
                // Expects the new folder name as the first argument.
                mFolderName = args[0];
                break;
            }
            case "deleteCollectionsFolder": {
                mIsDelFolder = true;
                mIsDel = true;
                dialog.DialogBuilder builder = MaterialDialogUtil
                        .createDialogBuilder(this, "This folder is already deleted.", (dialog, which) -> finish());
                builder.cancelable = false;
                builder.canceledOnTouchOutside = false;
                builder.build();
                break;
            }
            case "moveCollectionsToFolder_ROOT": {
                mIsMoveToRoot = true;
                break;
            }
            case "editAliasNameOfCollection": {
                mIsRename = true;
                break;
            }
            case "moveCollectionsToFolder": {
                mIsMove = true;
                break;
            }
            case "updatePermissionOfGroup_0": {
                mIsReadOnly = true;
                dialog.DialogBuilder builder = MaterialDialogUtil
                        .createDialogBuilder(this, "Collections folder's permission is read only.", (dialog, which) -> finish());
                builder.cancelable = false;
                builder.canceledOnTouchOutside = false;
                builder.build();
                break;
            }
            case "updatePermissionOfGroup_1": {
                // Sets read-only without a dialog; later picker results are then ignored through
                // canDo in onActivityResult.
                mIsReadOnly = true;
                break;
            }
            case "deleteCollections": {
                mIsDel = true;
                break;
            }
        }

        postResult();
    }

    /**
     * Sends the current folder id so the picker knows the source. Inside a folder it uses the
     * FROM_FOLDER request codes; at the root it uses the literal codes 156 for move and 153 for
     * copy.
     */
    private void folderPicker(final boolean isMove) {
        startActivityForResult(new Intent(this, CollectionsFolderSelectorActivity.class)
                        .putExtra("_IS_MOVE", isMove)
                        .putExtra("_FOLDER_ID", mFolderId),
                isMove ?
                        (TextUtils.isEmpty(mFolderId) ? 156 : AFR.ACTION_COLLECTIONS_MOVE_FROM_FOLDER) :
                        (TextUtils.isEmpty(mFolderId) ? 153 : AFR.ACTION_COLLECTIONS_COPY_FROM_FOLDER));
    }

    private void initRecyclerView(List<CollectionRequest> list) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is only possible when the list is scrolled to the very top.
                mSwipeRefreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));

                // At the bottom, with more pages and no request pending, loads the next page and
                // shows the refresh spinner only if the request started.
                if (mDataNext && !mIsRequesting && !recyclerView.canScrollVertically(1))
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestCollections(mFolderId));
            }
        });
        boolean hasData = list != null;
        // The adapter works in edit mode and reports checkbox toggles here; its type is 0 with a
        // starting list and -3 without one.
        mCollectionOwnerItemsAdapter = new CollectionOwnerItemsAdapter(this, null, this)
                .setOnCheckedChangeListener(this)
                .setEditMode(true)
                .append(list)
                .setType(hasData ?
                        0 :
                        -3);
        // Paging continues after the given list: with 30 starting items the first request asks for
        // offset 30.
        mSkip = hasData ?
                list.size() : mSkip;
        mRecyclerView.setLayoutManager(new WorkAroundLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mCollectionOwnerItemsAdapter);
    }

    private void initSwipeRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener callback = this::onSwipeRefresh;
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(callback);
    }

    /**
     * Clears the list and resets paging to offset 0 before reloading; the gesture's own spinner is
     * hidden right away.
     */
    private void onSwipeRefresh() {
        show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mDataNext = false;
        mSkip = 0;
        if (mCollectionOwnerItemsAdapter != null) {
            mCollectionOwnerItemsAdapter.clear();
        }
        mIsRequesting = requestCollections(mFolderId);
    }

    private void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Shared by the first load, scroll paging and refresh. It clears the request guard, then
     * appends one page made of the returned folders followed by the returned items.
     */
    void handleCollectionsResult(Context result, ReqCode reqCode, Result response) {
        if (isFinishing()) return;
        if (mSwipeRefreshLayout == null || mCollectionOwnerItemsAdapter == null) return;

        mSwipeRefreshLayout.setRefreshing(mIsRequesting = false);
        if (response != null && response.isOK()) {
            CollectionRequest collectionRequest = (CollectionRequest) response;
            List<CollectionRequest> result_ = collectionRequest.getResults();
            List<CollectionRequest> folders = collectionRequest.folders();
            List<CollectionRequest> datas = folders == null || folders.isEmpty() ? null : folders;
            if (result_ != null && !result_.isEmpty()) {
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                // Items are added into the folders list taken from the response, so folders come
                // first on the page.
                datas.addAll(result_);
            }
            if (datas != null && !datas.isEmpty()) {
                // Advances by 30 per non-empty page whatever its length. With a total count of 75,
                // mSkip goes 30, 60, 90, and mDataNext turns false after the third page.
                mSkip += 30;
                mCollectionOwnerItemsAdapter.append(datas);
                mDataNext = mSkip < collectionRequest.totalCount();
            }
        }
        // An empty list with no further pages switches to type -2; otherwise a failed response
        // shows the oops snackbar.
        if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty()) {
            mCollectionOwnerItemsAdapter.setType(-2);
        } else if (response != null && !response.isOK()) {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns whether a request was sent; the page starts at the current mSkip and the reply goes
     * to handleCollectionsResult.
     */
    private boolean requestCollections(String folderObjectId) {
        Member member = member();
        final boolean canDo = member != null;
        if (canDo) {
            RequestApi.Callback reqCallback = this::handleCollectionsResult;
            RequestApi<CollectionRequest> api = new RequestApi<>(this, CollectionRequest.API_GET_COLLECTIONS, CollectionRequest.class, reqCallback);
            api.assignRequestForm(new GetCollectionListRequest(member, mSkip).setCollectionsFolderObjectId(folderObjectId));
            api.loadForReqCode(ReqCode.COLLECTIONS_GROUP_QUERY_SPECIFICY_TYPE);
        }

        return canDo;
    }

    private boolean requestDeleteCollections() {
        Member member = member();
        // Requires a member and a non-empty Tag.list of the selection.
        final boolean canDo = member != null && !Tag.list(mSelected).isEmpty();
        if (canDo) {
            ArrayList<String> ids = new ArrayList<>();
            // Maps each id to its selected row so the callback can remove exactly the rows whose
            // ids the server reports as deleted.
            Map<String, CollectionRequest> map = new HashMap<>();

            for (int i = 0, size = mSelected.size(); i < size; i++) {
                CollectionRequest collectionRequest = mSelected.get(i);
                String id = collectionRequest.getObjectId();

                map.put(id, collectionRequest);
                ids.add(id);
            }
            RequestApi.Callback reqCallback = (context, reqCode, result) -> handleDeleteResult(map, context, reqCode, result);

            RequestApi<DeleteCollectionsRequest> api = new RequestApi<>(this, CollectionRequest.API_DELETE_COLLECTIONS, DeleteCollectionsRequest.class, reqCallback);
            api.assignRequestForm(new DeleteCollectionsRequest(member(), ids));
            api.loadForReqCode(ReqCode.COLLECTION_ITEM_DELETE);
        }

        return canDo;
    }

    private boolean requestDeleteCollectionsFolder(CollectionsItemTag tag, CollectionRequest object) {
        Member member = member();
        String objectId = object == null ? null : object.getObjectId();
        final boolean canDo = member != null && !TextUtils.isEmpty(objectId);
        if (canDo) {
            // The tag and row are captured so the callback can reset the same row's status.
            RequestApi.Callback reqCallback = (context, reqCode, result) -> handleDeleteFolderResult(tag, object, context, reqCode, result);

            RequestApi<DeleteCollectionsFolderRequest.DeleteCollectionsFolderResult> api = new RequestApi<>(this, DeleteCollectionsFolderRequest.API, DeleteCollectionsFolderRequest.DeleteCollectionsFolderResult.class, reqCallback);
            api.assignRequestForm(new DeleteCollectionsFolderRequest(member, objectId));
            api.loadForReqCode(ReqCode.DELETE_COLLECTIONS_FOLDER);
            // Marks the row as busy only after the request is sent; handleDeleteFolderResult
            // clears it whatever the outcome.
            tag.updateFolderStatus(object.setRequestingDeleteFolder(true));
        }

        return canDo;
    }

    private boolean requestMoveCollectionsToFolder(String folderObjectId) {
        Member member = member();
        final boolean canDo = member != null && !TextUtils.isEmpty(folderObjectId) && !Tag.list(mSelected).isEmpty();
        if (canDo) {
            ArrayList<String> ids = new ArrayList<>();
            Map<String, CollectionRequest> map = new HashMap<>();

            for (int i = 0, size = mSelected.size(); i < size; i++) {
                CollectionRequest collectionRequest = mSelected.get(i);
                String id = collectionRequest.getObjectId();
                map.put(id, collectionRequest);
                ids.add(id);
            }

            RequestApi.Callback reqCallback = (context, reqCode, result) -> handleMoveResult(map, folderObjectId, context, reqCode, result);

            RequestApi<MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult> api = new RequestApi<>(this, MoveCollectionsToFolderRequest.API, MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult.class, reqCallback);
            // Sends both the source folder, empty at the root, and the target folder.
            api.assignRequestForm(new MoveCollectionsToFolderRequest(member, ids, mFolderId, folderObjectId));
            api.loadForReqCode(ReqCode.DELETE_COLLECTIONS_FOLDER);
        }

        return canDo;
    }

    private boolean requestCopyCollectionsToFolder(final boolean isFolderVersion, final String newFolderId) {
        Member member = member();
        final boolean canDo = member != null && !TextUtils.isEmpty(newFolderId);
        if (canDo) {
            // Runs when the copy reply arrives and reads mSelected as it is at that moment, not as
            // it was when the request was built.
            RequestApi.Callback reqCallback = (context, reqCode, result) -> {
                if (isFinishing()) return;
                if (mSwipeRefreshLayout == null || mCollectionOwnerItemsAdapter == null) return;

                mCopy.setLoading(mIsRequestingCopyCollectionsToFolders = false);
                boolean isSnackbarHasBeenBlocked = false;
                if (result != null && result.isOK()) {
                    CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult response = ((CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult) result).results();
                    if (response != null) {
                        show(false);

                        boolean isFromFolder = !TextUtils.isEmpty(mFolderId);
                        // True only on the folder path (code ACTION_COLLECTIONS_COPY_FROM_FOLDER) when the target is the folder
                        // now shown.
                        boolean isSameFolder = isFolderVersion && isFromFolder && mFolderId.equals(newFolderId);
                        // The target "../" counts as a copy to the root.
                        boolean isCopyToRoot = "../".equals(newFolderId);

                        //  copied into the current folder: show the new copies in this list
                        if (isSameFolder) {
                            List<String> oldIds = response.idArray();
                            List<String> newIds = response.newIdArray();
                            ArrayList<CollectionRequest> newArray = new ArrayList<>();

                            // Uses the server's parallel id arrays. With oldIds [a, b], newIds [x,
                            // y] and b selected, b is unchecked and a parcel copy of it with id y
                            // is added.
                            for (int i = 0, sizeI = mSelected.size(); i < sizeI; i++) {
                                CollectionRequest collectionRequest = mSelected.get(i).setChecked(false);
                                int index = oldIds.indexOf(collectionRequest.getObjectId());
                                if (index > -1) {
                                    newArray.add(((CollectionRequest) Util.copyViaParcel(collectionRequest)).setObjectId(newIds.get(index)));
                                }
                            }

                            // Redraws every row so the unchecked boxes show.
                            mCollectionOwnerItemsAdapter.notifyItemRangeChanged(0, mCollectionOwnerItemsAdapter.getItemCount());
                            if (!newArray.isEmpty() && mRecyclerView != null) {
                                mCollectionOwnerItemsAdapter.append(newArray);
                                int pos = mCollectionOwnerItemsAdapter.getItemCount() - 1;
                                // Scrolls to the last appended copy after a 450 ms delay.
                                mRecyclerView.postDelayed(() -> scrollToPosition(pos), 450);
                            }
                        } else {
                            // Copies into any other folder just uncheck the selected rows here.
                            reset();
                        }

                        mSelected.clear();
                        checkBySelected();
                        // Once a copy into the current folder has happened the flag stays true.
                        mIsCopy = mIsCopy || isSameFolder;
                        mIsCopyToRoot = mIsCopyToRoot || isCopyToRoot;
                        postResult();

                        // On success the success snackbar replaces the oops snackbar shown below.
                        isSnackbarHasBeenBlocked = true;
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_success, Snackbar.LENGTH_SHORT).show();
                    }
                }
                if (!isSnackbarHasBeenBlocked)
                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            };

            ArrayList<String> ids = new ArrayList<>();

            for (int i = 0, size = mSelected.size(); i < size; i++) {
                CollectionRequest collectionRequest = mSelected.get(i);
                String id = collectionRequest.getObjectId();
                ids.add(id);
            }

            RequestApi<CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult> api = new RequestApi<>(this, CopyCollectionsToFolderRequest.API, CopyCollectionsToFolderRequest.CopyCollectionsToFolderResult.class, reqCallback);
            api.assignRequestForm(new CopyCollectionsToFolderRequest(member, ids, mFolderId, newFolderId));
            api.loadForReqCode(ReqCode.COPY_COLLECTIONS_TO_FOLDER);
        }

        return canDo;
    }

    /**
     * Removes the rows whose ids the server confirmed, finding each through the map built at
     * request time. Ids not in the map are skipped.
     */
    private void handleDeleteResult(Map map, Context result, ReqCode reqCode, Result response) {
        if (isFinishing()) return;
        if (mSwipeRefreshLayout == null) return;

        mRemove.setLoading(mIsRequestingDeleteCollections = false);
        if (response != null && response.isOK()) {
            DeleteCollectionsRequest r = (DeleteCollectionsRequest) response;
            DeleteCollectionsRequest rr = r.results();
            if (rr != null) {
                List<String> deletedIds = rr.idArray();
                List<CollectionRequest> dataList = mCollectionOwnerItemsAdapter.data();
                if (dataList != null && !dataList.isEmpty() && deletedIds != null && !deletedIds.isEmpty()) {
                    for (int i = 0; i < deletedIds.size(); i++) {
                        CollectionRequest collectionRequest = (CollectionRequest) map.get(deletedIds.get(i));
                        if (collectionRequest != null) {
                            // The index is taken before removal so notifyItemRemoved receives the
                            // row's old position.
                            int index = dataList.indexOf(collectionRequest);
                            if (index > -1 && dataList.remove(collectionRequest)) {
                                mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
                            }
                        }
                    }
                    // Set only when both the list and the deleted id list were non-empty.
                    mIsDel = true;
                    postResult();
                }
            }
            if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty()) {
                mCollectionOwnerItemsAdapter.setType(-2);
            }
            mSelected.clear();
            checkBySelected();
            show(false);
        } else {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void handleDeleteFolderResult(CollectionsItemTag tag, CollectionRequest object, Context result, ReqCode reqCode, Result response) {
        if (isFinishing()) return;
        if (mSwipeRefreshLayout == null || mCollectionOwnerItemsAdapter == null) return;

        // Clears the row's busy state before looking at the outcome, so a failure also re-enables
        // it.
        tag.updateFolderStatus(object.setRequestingDeleteFolder(false));
        if (response != null && response.isOK()) {
            List<CollectionRequest> dataList = mCollectionOwnerItemsAdapter.data();
            if (dataList != null && !dataList.isEmpty()) {
                int index = dataList.indexOf(object);
                if (index > -1 && dataList.remove(object)) {
                    mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
                }
            }
            if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty()) {
                mCollectionOwnerItemsAdapter.setType(-2);
            }
            // Deleting a folder row counts both as a deletion and as a folder deletion for the
            // caller.
            mIsDel = mIsDelFolder = true;
            postResult();
        } else {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Same removal as handleDeleteResult, keyed by the ids the server reports as moved.
     */
    private void handleMoveResult(Map map, String newFolderId, Context result, ReqCode reqCode, Result response) {
        if (isFinishing()) return;
        if (mSwipeRefreshLayout == null) return;

        mMove.setLoading(mIsRequestingMoveCollectionsToFolders = false);
        if (response != null && response.isOK()) {
            MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult r = (MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult) response;
            MoveCollectionsToFolderRequest.MoveCollectionsToFolderResult rr = r.results();
            if (rr != null) {
                List<String> movedIds = rr.idArray();

                List<CollectionRequest> dataList = mCollectionOwnerItemsAdapter.data();
                if (dataList != null && !dataList.isEmpty() && movedIds != null && !movedIds.isEmpty()) {
                    for (int i = 0; i < movedIds.size(); i++) {
                        CollectionRequest collectionRequest = (CollectionRequest) map.get(movedIds.get(i));
                        if (collectionRequest != null) {
                            int index = dataList.indexOf(collectionRequest);
                            if (index > -1 && dataList.remove(collectionRequest)) {
                                mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
                            }
                        }
                    }
                    mIsMove = true;
                    // A move to "../" also tells the caller that the root list changed.
                    mIsMoveToRoot = mIsMoveToRoot || "../".equals(newFolderId);
                    postResult();
                }
            }
            if (!mDataNext && mCollectionOwnerItemsAdapter.isEmpty()) {
                mCollectionOwnerItemsAdapter.setType(-2);
            }
            mSelected.clear();
            checkBySelected();
            show(false);
        } else {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverses the caller's list in place before using it.
     */
    private void postNewFolders(boolean isInsert, List<CollectionRequest> list) {
        if (list == null || list.isEmpty()) return;

        Collections.reverse(list);

        // Only the root request codes insert the folders into the visible list, then scroll to the
        // top after 450 ms.
        if (isInsert && mCollectionOwnerItemsAdapter != null) {
            mCollectionOwnerItemsAdapter.appendNewFolders(list);

            if (mRecyclerView != null) {
                mRecyclerView.postDelayed(this::scrollToTop, 450);
            }
        }

        // New folders are recorded and posted for the caller in every case, inserted or not.
        mNewFolders.addAll(list);
        postResult();
    }

    /**
     * Rebuilds the whole result on each call, so the last call carries every flag set so far;
     * _NEW_FOLDERS is null when no folders were created.
     */
    public void postResult() {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("_IS_RENAME", mIsRename)
                .putExtra("_IS_MOVE_TO_ROOT", mIsMoveToRoot)
                .putExtra("_IS_COPY_TO_ROOT", mIsCopyToRoot)
                .putExtra("_IS_COPY", mIsCopy)
                .putExtra("_IS_MOVE", mIsMove)
                .putExtra("_IS_DEL", mIsDel)
                .putExtra("_IS_READ_ONLY", mIsReadOnly)
                .putExtra("_IS_FOLDER_NAME", mIsFolderName)
                .putExtra("_FOLDER_NAME", mFolderName)
                .putExtra("_IS_DEL_FOLDER", mIsDelFolder)
                .putParcelableArrayListExtra("_NEW_FOLDERS", mNewFolders.isEmpty() ?
                        null : (ArrayList<CollectionRequest>) mNewFolders));
    }

    /**
     * Unchecks the selected rows' models and redraws every row; mSelected itself is left for the
     * caller to clear.
     */
    public void reset() {
        for (int i = 0, size = mSelected.size(); i < size; i++) {
            mSelected.get(i).setChecked(false);
        }
        mCollectionOwnerItemsAdapter.notifyItemRangeChanged(0, mCollectionOwnerItemsAdapter.getItemCount());
    }

    private void scrollToPosition(int pos) {
        mRecyclerView.scrollToPosition(pos);
    }

    public void checkBySelected() {
        // The buttons are enabled only while at least one row is selected.
        boolean visible = !mSelected.isEmpty();
        mRemove.setEnabled(visible);
        mCopy.setEnabled(visible);
        mMove.setEnabled(visible);
    }

    public void show(boolean show) {
    }
}
