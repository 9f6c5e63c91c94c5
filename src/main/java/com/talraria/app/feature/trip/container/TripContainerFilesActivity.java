/*
 * Shows the files and notes of one trip container, read from the "_trip_container" intent extra,
 * as a paged list with selectable type configs above it. onCreate registers the local broadcast
 * receivers and result launchers, then requests the configs; onFilesConfigLoaded selects the first
 * config and calls requestFiles for pages of 20, which onBookingsLoaded appends. Across these
 * calls mSkip holds the page offset, mHasNext whether more pages exist and mIsRequesting whether a
 * request is in flight. Taps go through onClick to the note editor, the picker, the options sheet
 * or a config switch, and onFileRenamed and onFileNoteRemoved apply the outcome of rename and
 * delete requests. Broadcasts about newly created files only set mIsReset, and onResume then
 * resets the configs and reloads from offset 0.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.trip.chat.ChatGptAnalyzeActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.config.FileConfigTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileCreateTag;
import com.talraria.app.feature.trip.container.adapter.tag.files.ContainerFileNoteTag;
import com.talraria.app.feature.trip.container.opts.ContainerFileRenameBottomSheet;
import com.talraria.app.feature.trip.container.util.ContainerBookingNoteOptBottomSheet;
import com.talraria.app.feature.trip.container.util.UploadContainerFileNoteDataService;
import com.talraria.app.request.ContainerBookingNoteRemoveRequest;
import com.talraria.app.request.ContainerFileRenameRequest;
import com.talraria.app.request.ContainerFilesConfigRequest;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.AppBarOffsetListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CollectionsItemCallback;
import filter.ListFilter;
import unnamed.FileRenameCallback;
import androidx.activity.result.ActivityResultCallback;
import unnamed.ReceiverRegistrar;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import unnamed.RemovableFileFilter;
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;
import unnamed.TripContainerFilesCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ContainerFileRenameCallback;
import logging.AppLogger;
import com.google.android.material.snackbar.Snackbar;

/**
 * Serves as its own click listener for list rows, the create button and the config chips, and each
 * case reads what it needs from the clicked view's tag.
 */
public class TripContainerFilesActivity extends OffLineActivity implements
        View.OnClickListener {

    @BindView(R.id.cover) TalrariaImageView mCover;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    /**
     * Taken from dataNext() of the last loaded page; while false, the scroll listener stops asking
     * for more pages.
     */
    private boolean mHasNext;
    /**
     * Set by the created-file broadcasts and read in onResume, so the list is rebuilt once the
     * user is back on this screen rather than while another screen is on top.
     */
    private boolean mIsReset;
    /**
     * Offset sent with each page request. It grows by 20 per loaded page and drops by one per
     * deleted file, so later pages still line up with the server's shifted list.
     */
    private int mSkip;
    /**
     * True while a config, page, rename or delete request is pending. It blocks scroll paging, the
     * more menu and the rename sheet, and each result handler clears it.
     */
    private boolean mIsRequesting;
    /**
     * Stops a second rename sheet from opening. handleFileOption sets it and renameFile clears it.
     */
    private boolean mIsShowOpts;
    /**
     * Config whose type filters the list. Null means all types 1 to 6. It is compared by reference
     * when a config chip is tapped.
     */
    private ContainerFilesConfigRequest.ContainerFilesConfig mLastFileConfig;
    private TripContainerFilesAdapter mContainerFilesAdapter;

    /**
     * Registered in onCreate before the activity starts, as the Activity Result API requires, so
     * after onCreate it is never null.
     */
    private ActivityResultLauncher mFilePickerLauncher;
    private ActivityResultLauncher mFileNoteLauncher;
    private ActivityResultLauncher mFileUploadLauncher;

    private final ActivityResultCallback mFileUploadCallback = new AppLogger((byte) 15);
    /**
     * Registered in onCreate for both "_ACTION_FILE_UPDATED" and "ACTION_FILE_REMOVED". It applies
     * the broadcast file to every matching row, either removing the row or copying the new title
     * and update time into it.
     */
    private final BroadcastReceiver mFileNoteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ContainerFilesRequest.ContainerFile data = intent.getParcelableExtra("_ACTION_FILE_DATA");

            String action = intent.getAction();
            // A missing action becomes an empty string so the equals calls below cannot fail on
            // null.
            if (TextUtils.isEmpty(action)) action = "";
            // Goes on only with an adapter, a file in "_ACTION_FILE_DATA", and one of the two
            // handled actions. Because && binds tighter than ||, the action test means neither
            // action matched.
            if (mContainerFilesAdapter == null || data == null || !action.equals("ACTION_FILE_REMOVED") && !action.equals("_ACTION_FILE_UPDATED")) {
                return;
            }

            boolean isRemoved = action.equals("ACTION_FILE_REMOVED");

            List<TripContainerFilesAdapter.FileWrapper> holderList = mContainerFilesAdapter.getFiles();
            List<TripContainerFilesAdapter.FileWrapper> fileWrapperList = ListFilter.filter(holderList, new UploadFailCallback(data, (byte) 1));
            // Loops over a separate copy so that removals made through the adapter do not change
            // the list being walked.
            List<TripContainerFilesAdapter.FileWrapper> copiedFileWrapperList = new ArrayList<>(fileWrapperList);
            if (copiedFileWrapperList.isEmpty()) {
                return;
            }

            for (int i = 0; i < copiedFileWrapperList.size(); i++) {
                TripContainerFilesAdapter.FileWrapper fileWrapper = copiedFileWrapperList.get(i);

                ContainerFilesRequest.ContainerFile containerFile = fileWrapper.getFile();
                if (containerFile == null) {
                    continue;
                }

                // The position is looked up again for each wrapper, because an earlier removal in
                // this loop can shift later positions. A wrapper no longer in the list is skipped.
                int index = holderList.indexOf(fileWrapper);
                if (index <= -1) {
                    continue;
                }

                if (isRemoved) {
                    mContainerFilesAdapter.removeFile(fileWrapper);
                } else {
                    // Changes the file object held by the row in place, then redraws only that
                    // position.
                    containerFile.setTitle(data.title()).setUpdatedAt(data.updatedAt());

                    mContainerFilesAdapter.notifyItemChanged(index);
                }
            }
        }
    };

    /**
     * Registered in onCreate for the created, progress and fail upload actions, but only the first
     * two have a case here.
     */
    private final BroadcastReceiver mFileUploadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action.add.file.created": {
                    if (mContainerFilesAdapter != null) {
                        // Only flags the reset. The reload itself happens in onResume.
                        mIsReset = true;
                    }

                    break;
                }
                case "action.add.file.progress.status": {
                    if (mContainerFilesAdapter != null) {
                        // Passes the int extra "data.add.file" (0 if absent) with the file id
                        // "data.add.file.id" so the adapter can update the matching row.
                        mContainerFilesAdapter.updateProgress(intent.getIntExtra("data.add.file", 0), intent.getStringExtra("data.add.file.id"));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Registered only when handleConfigResult opens the note editor to create a note. It needs a
     * file in "_ACTION_FILE_DATA" even though it only sets mIsReset.
     */
    private final BroadcastReceiver mFileNoteCreatedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ContainerFilesRequest.ContainerFile data = intent.getParcelableExtra("_ACTION_FILE_DATA");
            if (mContainerFilesAdapter == null || data == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) action = "";

            switch (action) {
                case "_ACTION_FILE_CREATED":
                    mIsReset = true;
                    break;
            }
        }
    };

    private ContainerBookingNoteOptBottomSheet mContainerBookingNoteOptBottomSheet;

    /**
     * Undoes the registration made in handleConfigResult for note creation.
     */
    public final void unregisterFileNoteCreatedReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileNoteCreatedReceiver);
    }

    private final ActivityResultCallback mFileNoteCallback = new TripContainerFilesCallback(this, (byte) 1);

    /**
     * Acts on the config carried in the result's "_CONFIG" extra. Id "1" opens the note editor in
     * create mode, "1,2,3,4,5" does nothing, and any other id opens the upload screen with that
     * config.
     */
    public final void handleConfigResult(ActivityResult result) {
        Intent intent = result == null ? null : result.getData();
        ContainerFilesConfigRequest.ContainerFilesConfig config = intent == null ? null : intent.getParcelableExtra("_CONFIG");

        if (config == null) {
            return;
        }

        switch (config.id()) {
            case "1":
                if (mFileNoteLauncher != null) {
                    // Entry status 1 with no entry data is create mode. Opening an existing note
                    // in onClick sends status 2 together with "_ENTRY_DATA".
                    mFileNoteLauncher.launch(new Intent(getIntent())
                            .setClass(this, TripContainerFileNoteActivity.class)
                            .putExtra("_ENTRY_STATUS", 1), null);
                    // Registered here rather than in onCreate, so a created-note broadcast only
                    // resets the list after this screen has started a new note.
                    ReceiverRegistrar.register("_ACTION_FILE_CREATED", LocalBroadcastManager.getInstance(this), mFileNoteCreatedReceiver);
                }
                break;
            case "1,2,3,4,5":
                break;
            default:
                if (mFileUploadLauncher != null) {
                    // The adapter's type-to-text mapping goes to the upload screen as a GSON JSON
                    // string extra.
                    String typesMapping = Result.GSON.toJson(mContainerFilesAdapter.getTypeTextMapping());
                    mFileUploadLauncher.launch(new Intent(getIntent())
                            .setClass(this, TripContainerFileUploadActivity.class)
                            .putExtra("_DATA_TEXT_TYPE_MAPPING", typesMapping)
                            .putExtra("_CONFIG", config), null);
                }
                break;
        }
    }

    private final ActivityResultCallback mFilePickerCallback = new TripContainerFilesCallback(this, (byte) 2);

    /**
     * Finishes a rename started from the rename sheet. It sends a PUT with the new title, and the
     * callback is given the file, new title and wrapper, the same values onFileRenamed takes.
     */
    public final void renameFile(ContainerFileNoteTag holder, ContainerFilesRequest.ContainerFile file, int resultCode, String title) {
        // Cleared before any early return, so a cancelled or failed sheet still lets the user open
        // it again.
        mIsShowOpts = false;

        if (resultCode != RESULT_CANCELED) return;

        boolean isRequest = false;
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        TripContainerFilesAdapter.FileWrapper fileWrapper = holder.getFileWrapper();
        TripContainerRequest.TripContainer tripContainer = getIntent().getParcelableExtra("_trip_container");

        // Without both the file and the trip container no request is sent, and the lines below
        // leave the spinner off and mIsRequesting false.
        if (file != null && tripContainer != null) {
            isRequest = true;

            FileRenameCallback containerFileRenameCallback = new FileRenameCallback(this, file, title, fileWrapper, (byte) 17);
            RequestApi requestApi = new RequestApi(this, ContainerFileRenameRequest.API(tripContainer.id(), file.id()), ContainerFileRenameRequest.ContainerFileRenameResult.class, containerFileRenameCallback);
            requestApi.setBody(new ContainerFileRenameRequest(title));
            requestApi.setMethod(HttpRequest.Method.PUT);
            requestApi.execute(ReqCode.CONTAINER_FILE_RENAME);
        }

        // The spinner and the busy flag both follow whether a request actually went out.
        mIsRequesting = isRequest;
        swipeRefreshLayout.setRefreshing(isRequest);
    }

    /**
     * Runs the option picked in the options sheet: 0 opens AI analysis of the file, 1 deletes it
     * and 2 opens the rename sheet. onClick has already refused to show the sheet while a request
     * was pending.
     */
    public final void handleFileOption(ContainerFilesRequest.ContainerFile file, ContainerFileNoteTag holder, int item) {
        switch (item) {
            case 0:
                Intent intent = new Intent(this, ChatGptAnalyzeActivity.class)
                        .putExtra("_trip_container", tripContainer())
                        .putExtra("analyze_container_file", file)
                        .putExtra("_ACTION_FROM", "analyze_container_file");

                ga.trackResourceEvent(R.id.AI_D_Click_D_AIFileAnalyzeClick, null);

                startActivity(intent);
                break;
            case 1:
                boolean isRequest = false;
                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                TripContainerFilesAdapter.FileWrapper fileWrapper = holder.getFileWrapper();
                // The delete reads the file from the row's wrapper rather than from the file
                // parameter, so the wrapper passed to the callback and the file sent to the server
                // come from the same row.
                ContainerFilesRequest.ContainerFile containerFile = fileWrapper == null ? null : fileWrapper.getFile();

                TripContainerRequest.TripContainer container = tripContainer();
                String tripContainerId = container == null ? null : container.id();
                // Needs a non-empty container id and a file. Otherwise nothing is sent and the
                // busy state below stays false.
                if (!TextUtils.isEmpty(tripContainerId) && containerFile != null) {
                    isRequest = true;
                    CollectionsItemCallback itemCallback = new CollectionsItemCallback(this, fileWrapper, containerFile, (byte) 10);

                    RequestApi requestApi = new RequestApi<>(this, ContainerBookingNoteRemoveRequest.API(tripContainerId, containerFile.id()), ContainerBookingNoteRemoveRequest.ContainerBookingNoteRemoveResult.class, itemCallback);
                    requestApi.setMethod(HttpRequest.Method.DELETE);
                    requestApi.setBody(new Object());
                    requestApi.execute(ReqCode.REMOVE_CONTAINER_FILE_NOTE);
                }

                mIsRequesting = isRequest;
                swipeRefreshLayout.setRefreshing(isRequest);
                break;
            case 2:
                // Returns without opening the sheet while a request is pending, while another
                // rename sheet is open, or when there is no file.
                if (mIsRequesting) {
                    return;
                }

                if (mIsShowOpts) {
                    return;
                }

                if (file == null) {
                    return;
                }

                ContainerFileRenameCallback resultCallback = new ContainerFileRenameCallback(this, holder, file);
                mIsShowOpts = true;
                ContainerFileRenameBottomSheet renameBottomSheet = new ContainerFileRenameBottomSheet();
                // Prefills the sheet with the current title.
                renameBottomSheet.setOriginAliasName(file.title());
                renameBottomSheet.setCallback(resultCallback);
                renameBottomSheet.show(getSupportFragmentManager(), ContainerFileRenameBottomSheet.class.getName());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the options sheet for a file row. One sheet instance is kept and reused, and
            // isAdded() stops a second tap from showing it twice.
            case R.id.more: {
                if (mIsRequesting) {
                    return;
                }

                Object tag = view.getTag();
                if (tag instanceof ContainerFileNoteTag) {
                    ContainerFileNoteTag holder = (ContainerFileNoteTag) tag;

                    if ((mContainerBookingNoteOptBottomSheet != null && mContainerBookingNoteOptBottomSheet.isAdded())) {
                        return;
                    }

                    ContainerFilesRequest.ContainerFile containerFile = holder.getFile();

                    // The callback gets the file and holder, so the option picked in the sheet can
                    // come back with both.
                    ContainerFileRenameCallback resultCallback = new ContainerFileRenameCallback(this, containerFile, holder);
                    mContainerBookingNoteOptBottomSheet = (mContainerBookingNoteOptBottomSheet == null) ? new ContainerBookingNoteOptBottomSheet() : mContainerBookingNoteOptBottomSheet;

                    // Analysis is offered only for file types 2 and 3.
                    boolean isShowAnalyze = false;
                    if (containerFile != null) {
                        int type = containerFile.type();
                        isShowAnalyze = type == 2 || type == 3;
                    }
                    mContainerBookingNoteOptBottomSheet.setShowAnalyze(isShowAnalyze);

                    mContainerBookingNoteOptBottomSheet.setCallback(resultCallback);
                    mContainerBookingNoteOptBottomSheet.show(getSupportFragmentManager(), null);
                }
                break;
            }
            case R.id.aFileItem: {
                Object tag = view.getTag();
                if (tag instanceof ContainerFileNoteTag) {
                    ContainerFileNoteTag holder = (ContainerFileNoteTag) tag;
                    final ContainerFilesRequest.ContainerFile file = holder.getFile();

                    if (mFileNoteLauncher == null || file == null) {
                        return;
                    }

                    int type = file.type();
                    // Type 1 items are text notes opened in the note editor. Every other type runs
                    // its own click action, and nothing happens if it has no action or returns no
                    // intent.
                    if (type == 1) {
                        ga.trackResourceEvent(R.id.FilenNote_D_Click_D_FilenNoteClickNote, null);

                        mFileNoteLauncher.launch(new Intent(getIntent())
                                .setClass(this, TripContainerFileNoteActivity.class)
                                .putExtra("_ENTRY_STATUS", 2)
                                .putExtra("_ENTRY_DATA", holder.getFile()), null);
                    } else {
                        ga.trackResourceEvent(R.id.FilenNote_D_Click_D_FilenNoteClickFile, null);

                        DiscoverSuggestionsResult.Extra clickable = file.action();
                        Intent intent = clickable == null ? null : clickable.click(this);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
                break;
            }
            case R.id.createAFile: {
                Object tag = view.getTag();
                // Only a create tag that reports isEditable lets the user add a file. Otherwise a
                // permission message is shown.
                boolean isEditable = tag instanceof ContainerFileCreateTag && ((ContainerFileCreateTag) tag).isEditable();

                if (!isEditable) {
                    Toast.makeText(this, R.string.request_permission, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mFilePickerLauncher == null) {
                    return;
                }

                if (mContainerFilesAdapter == null) {
                    return;
                }

                List<ContainerFilesConfigRequest.ContainerFilesConfig> data = mContainerFilesAdapter.getConfigs();

                if (data == null || data.isEmpty()) {
                    return;
                }

                // Filters a copy, so removeAll never changes the adapter's own config list. The
                // picker gets the configs that RemovableFileFilter does not select.
                ArrayList<ContainerFilesConfigRequest.ContainerFilesConfig> resultList = new ArrayList<>(data);
                List<ContainerFilesConfigRequest.ContainerFilesConfig> removeFileList = ListFilter.filter(resultList, new RemovableFileFilter((byte) 6));
                resultList.removeAll(removeFileList);

                mFilePickerLauncher.launch(new Intent(getIntent())
                        .setClass(this, TripContainerFilePickerActivity.class)
                        .putParcelableArrayListExtra("_PICKERS", resultList), null);
                break;
            }
            case R.id.fileConfig: {
                Object tag = view.getTag();
                // A tag that is not a FileConfigTag yields null, which selects all types 1 to 6
                // when the list reloads.
                ContainerFilesConfigRequest.ContainerFilesConfig fileConfig = tag instanceof FileConfigTag ? ((FileConfigTag) tag).getFileConfig() : null;

                // Compares references, so tapping the chip that is already selected does not
                // reload. Any other config resets the offset and reloads through reloadFiles.
                if (fileConfig != mLastFileConfig) {
                    mLastFileConfig = fileConfig;
                    reloadFiles();
                }
                break;
            }
        }
    }

    /**
     * Takes the configs result, marks the first config selected and makes it the filter, then
     * loads the first page.
     */
    public final void onFilesConfigLoaded(Result data) {
        if (isFinishing() || mSwipeRefreshLayout == null) {
            return;
        }

        // Cleared first, though the requestFiles call at the end sets it again whenever a page
        // request goes out.
        mIsRequesting = false;

        if (data instanceof ContainerFilesConfigRequest.ContainerFilesConfigResult &&
                mContainerFilesAdapter != null) {
            ContainerFilesConfigRequest.ContainerFilesConfigResult result = (ContainerFilesConfigRequest.ContainerFilesConfigResult) data;
            List<ContainerFilesConfigRequest.ContainerFilesConfig> configs = result.data();

            // A result with a null list leaves the filter null, so all six types are requested.
            mLastFileConfig = configs == null ? null : configs.get(0).setSelected(true);

            mContainerFilesAdapter.addConfigs(configs);
        }

        // Runs even when the config result is missing or of another type. With mLastFileConfig
        // still null, the page request covers types 1 to 6.
        mIsRequesting = requestFiles(mLastFileConfig);
    }

    /**
     * Appends one page of files. It returns early if the activity is finishing or its views are
     * not bound.
     */
    public final void onBookingsLoaded(Result data) {
        if (isFinishing() || mSwipeRefreshLayout == null) {
            return;
        }

        if (data instanceof ContainerFilesRequest.ContainerBookingsResult && mContainerFilesAdapter != null) {
            ContainerFilesRequest.ContainerBookingsResult result = (ContainerFilesRequest.ContainerBookingsResult) data;
            List<ContainerFilesRequest.ContainerFile> containerBookings = result.data();

            // Adds the fixed page size of 20, the limit sent in requestFiles, however many files
            // came back. For example, after two pages mSkip is 40 and the third request starts at
            // offset 40.
            mSkip += 20;
            mHasNext = result.dataNext();

            mContainerFilesAdapter.addFiles(containerBookings);
            // True here tells the adapter this was the last page.
            mContainerFilesAdapter.removePlaceHolder(!mHasNext);
            mContainerFilesAdapter.updateEmptyState();
        }

        // Cleared even when the result is not a bookings result, so scrolling can trigger the next
        // attempt.
        mIsRequesting = false;
    }

    /**
     * Applies a finished rename. The spinner and busy flag are reset first, so a failed rename
     * still unlocks the screen.
     */
    public final void onFileRenamed(ContainerFilesRequest.ContainerFile file, String newTitle, TripContainerFilesAdapter.FileWrapper fileWrapper, Result result) {
        if (mSwipeRefreshLayout == null) {
            return;
        }

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (!result.isOK() || !(result instanceof ContainerFileRenameRequest.ContainerFileRenameResult)) {
            return;
        }

        ContainerFileRenameRequest.ContainerFileRenameResult newFile = ((ContainerFileRenameRequest.ContainerFileRenameResult) result).data();
        // The new title comes from the sheet, while the update time comes from the response and is
        // null if it carries no data.
        file.setUpdatedAt(newFile == null ? null : newFile.updatedAt()).setTitle(newTitle);

        if (mContainerFilesAdapter == null) {
            return;
        }

        // The row is redrawn only if its wrapper is still in the list, since a removal broadcast
        // may have dropped it in the meantime.
        int index = mContainerFilesAdapter.getFiles().indexOf(fileWrapper);

        if (index > -1) {
            mContainerFilesAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Applies a finished delete. On success it removes the row and passes the removal on through
     * UploadContainerFileNoteDataService, and a result code of 608 shows the
     * hint_someone_is_editing message instead.
     */
    public final void onFileNoteRemoved(TripContainerFilesAdapter.FileWrapper fileWrapper, ContainerFilesRequest.ContainerFile file, Context context, Result result) {
        if (isFinishing() || mSwipeRefreshLayout == null) {
            return;
        }

        if (result instanceof ContainerBookingNoteRemoveRequest.ContainerBookingNoteRemoveResult && mContainerFilesAdapter != null) {
            ContainerBookingNoteRemoveRequest.ContainerBookingNoteRemoveResult parsedResult = (ContainerBookingNoteRemoveRequest.ContainerBookingNoteRemoveResult) result;
            if (parsedResult.isOK()) {
                // One file fewer on the server shifts every later file back by one. With mSkip at
                // 20 and one removal, the next page starts at 19, which is the first file not yet
                // shown.
                mSkip--;
                mContainerFilesAdapter.removeFile(fileWrapper);
                // Carries the container, the removed file and its id under "flag.data.trip.id" in
                // an "action.remove.text.note" intent.
                Intent intent = new Intent("action.remove.text.note")
                        .putExtra("_trip_container", tripContainer())
                        .putExtra("_ENTRY_DATA", file)
                        .putExtra("flag.data.trip.id", file.id());
                UploadContainerFileNoteDataService.sendIntentOrStartService(context, intent);
            } else if (result._code() == 608) {
                Snackbar.make(mBigParentPanel, R.string.hint_someone_is_editing, Snackbar.LENGTH_SHORT).show();
            }
        }

        // Cleared for any result, including failures and unexpected result types.
        mIsRequesting = false;

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sends a GET for one page of files and returns whether it was sent, which callers store in
     * mIsRequesting. It sends nothing and returns false if the intent has no container id.
     */
    public final boolean requestFiles(ContainerFilesConfigRequest.ContainerFilesConfig fileConfig) {
        TripContainerRequest.TripContainer tripContainer = getIntent().getParcelableExtra("_trip_container");
        String tripId = tripContainer == null ? null : tripContainer.id();

        boolean isRequest = !TextUtils.isEmpty(tripId);
        if (!isRequest) {
            return isRequest;
        }

        TripContainerFilesCallback containerFilesCallback = new TripContainerFilesCallback(this, (byte) 3);
        List<String> listTypes = new ArrayList<>();
        if (fileConfig == null) {
            // Without a selected config, request types 1 to 6.
            for (int i = 0; i < 6; i++) {
                listTypes.add(String.valueOf(i + 1));
            }
        } else {
            // A selected config narrows the request to its single type, for example "3". With no
            // config, TextUtils.join gives "1,2,3,4,5,6".
            listTypes.add(String.valueOf(fileConfig.type()));
        }

        // Pages are 20 items starting at mSkip. Changing the 20 here also requires changing the
        // step in onBookingsLoaded.
        RequestApi requestApi = new RequestApi(this, ContainerFilesRequest.API(tripId, TextUtils.join(",", listTypes), 20, mSkip), ContainerFilesRequest.ContainerBookingsResult.class, containerFilesCallback);
        requestApi.setMethod(HttpRequest.Method.GET);
        requestApi.setBody(new Object());
        requestApi.execute(ReqCode.GET_CONTAINER_FILES);
        return isRequest;
    }

    /**
     * Starts the list over from offset 0 with the current filter, replacing the rows with the
     * adapter's placeholder first.
     */
    public final void reloadFiles() {
        mSkip = 0;
        if (mContainerFilesAdapter != null) {
            mContainerFilesAdapter.resetToPlaceholder();
        }
        mIsRequesting = requestFiles(mLastFileConfig);
        // Stops the pull-to-refresh spinner at once.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Order matters here. Receivers and result launchers are set up before the early return on a
     * missing container, and the launchers must be registered before the activity starts. Without
     * a container the adapter stays null, and every handler that checks the adapter then does
     * nothing.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_container_bookings);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        // The same receiver is registered twice with separate filters. A single unregisterReceiver
        // call in onDestroy removes both registrations.
        ReceiverRegistrar.register("_ACTION_FILE_UPDATED", broadcastManager, mFileNoteReceiver);
        broadcastManager.registerReceiver(mFileNoteReceiver, new IntentFilter("ACTION_FILE_REMOVED"));

        IntentFilter intentFilter = new IntentFilter("action.add.file.created");
        intentFilter.addAction("action.add.file.progress.status");
        intentFilter.addAction("action.add.file.fail.status");
        broadcastManager.registerReceiver(mFileUploadReceiver, intentFilter);

        mFileNoteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mFileNoteCallback);
        mFilePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mFilePickerCallback);
        mFileUploadLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mFileUploadCallback);

        registerNetwork();

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(true);

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Reads the "_trip_container" extra only after the toolbar and app bar are set up, so
        // those are in place even when the method returns early.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(mRecyclerView, 0, (int) Util.dpToPx(8f), 0));

        TripContainerActivity.bindCollapsingTitle(appBarLayout);
        AppBarOffsetListener appBarOffsetListener = new AppBarOffsetListener(this, (byte) 5);

        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        TripContainerRequest.TripContainer tripContainer = getIntent().getParcelableExtra("_trip_container");
        if (tripContainer == null) return;

        mSwipeRefreshLayout.setOnRefreshListener(new TripContainerFilesCallback(this, (byte) 0));
        // Whether the container can be edited, from canEdit(), is given to the adapter when it is
        // created.
        mRecyclerView.setAdapter(mContainerFilesAdapter = new TripContainerFilesAdapter(
                this,
                tripContainer.canEdit(),
                this));

        // Loads the next page when the user scrolls to the end. It does nothing while no more
        // pages exist or a request is pending.
        mRecyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mHasNext || mIsRequesting) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof WorkAroundLinearLayoutManager)) {
                    return;
                }
                WorkAroundLinearLayoutManager linearLayoutManager = (WorkAroundLinearLayoutManager) layoutManager;
                // Takes the larger of the last visible and last fully visible positions. For
                // example, with 20 items and position 19 on screen, 19 + 1 equals 20 and the next
                // page is requested.
                int lastVisibleItemPosition = Math.max(linearLayoutManager.findLastVisibleItemPosition(), linearLayoutManager.findLastCompletelyVisibleItemPosition());
                // Load the next page once the last item is shown.
                if (lastVisibleItemPosition + 1 == layoutManager.getItemCount()) {
                    // Setting the flag from the result keeps further scroll events from sending
                    // duplicate requests until the page arrives.
                    mIsRequesting = requestFiles(mLastFileConfig);
                }
            }
        });

        TripContainerFilesCallback containerFilesConfigCallback = new TripContainerFilesCallback(this, (byte) 4);

        // The list stays empty until the configs arrive, because the first page is only requested
        // once they have loaded.
        RequestApi requestApi = new RequestApi(this, ContainerFilesConfigRequest.API(tripContainer.id()), ContainerFilesConfigRequest.ContainerFilesConfigResult.class, containerFilesConfigCallback);
        requestApi.setMethod(HttpRequest.Method.GET);
        requestApi.setBody(new Object());
        requestApi.execute(ReqCode.GET_CONTAINER_FILES_CONFIG);
        // Marked busy at once, so the scroll listener cannot request a page before the configs
        // have loaded.
        mIsRequesting = true;

        Photo photo = tripContainer.cover();
        mCover.loadImage(photo == null ? null : photo.photoLink(false));
    }

    @Override
    public final void onDestroy() {
        // Removes the two receivers registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileNoteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileUploadReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs after a created-file broadcast. All configs are deselected, the first becomes the
        // filter, and the list reloads from offset 0. For example, after an upload with filter "3"
        // selected, returning to this screen shows the first config's files from the top.
        if (mIsReset) {
            List<ContainerFilesConfigRequest.ContainerFilesConfig> configList = mContainerFilesAdapter == null ? null : mContainerFilesAdapter.getConfigs();
            if (configList != null) {
                for (int i = 0; i < configList.size(); i++) {
                    configList.get(i).setSelected(false);
                }

                mLastFileConfig = configList.get(0).setSelected(true);
                mContainerFilesAdapter.notifyConfigChanged();
            }

            // Cleared before the reload so a later resume does not rebuild the list again.
            mIsReset = false;
            reloadFiles();
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
