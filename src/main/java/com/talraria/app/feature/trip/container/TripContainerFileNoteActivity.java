/*
 * Runs a screen that creates, shows and edits a note made of text and photo blocks inside a trip
 * container, and keeps it in step with the server and the wider app. onCreate reads ENTRY_STATUS
 * and either creates a note or fetches one. The reply comes back through onNoteCreated or
 * onNoteLoaded, and bindNote then builds block wrappers in the shared ContainerFileNoteDictionary
 * singleton and fills the adapter. The Done/Edit button asks the server to lock or release the
 * note before the mode changes. Text, title and photo edits are saved through a debounced upload
 * service, and its outcome returns as local broadcasts to the two receivers. mIsRequesting stops
 * requests from overlapping, and mIsLocked sends back and home through the button and makes
 * onDestroy release the lock.
 */
package com.talraria.app.feature.trip.container;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.MenuItem;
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
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesNoteAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockAddCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTag;
import com.talraria.app.feature.trip.container.util.ContainerBookingBlockPhotoItemTouchHelper;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.feature.trip.container.util.UploadContainerFileNoteDataService;
import com.talraria.app.request.ContainerBookingNoteCreateBlockRequest;
import com.talraria.app.request.ContainerBookingNoteCreateRequest;
import com.talraria.app.request.ContainerBookingNoteLockRequest;
import com.talraria.app.request.ContainerBookingNoteRemoveBlockRequest;
import com.talraria.app.request.ContainerFileNoteRequest;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.activity.result.ActivityResultLauncher;
import app.holder.DirectionRequestBuilder;
import unnamed.ActivityTask;
import unnamed.BlockImageTask;
import unnamed.BookingNoteTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ContainerNoteCallback;
import unnamed.ImageExtComparator;
import unnamed.LockCallback;
import unnamed.LockResultListener;
import unnamed.ReceiverRegistrar;
import unnamed.RemoveBlockCallback;
import unnamed.RequestCallback;
import com.google.android.material.snackbar.Snackbar;
import androidx.activity.result.contract.ActivityResultContracts;

public class TripContainerFileNoteActivity extends OffLineActivity implements View.OnClickListener,
        TripContainerFilesNoteAdapter.ContainerBookingNoteEditTextCallback, ContainerBookingBlockPhotoItemTouchHelper.OnContainerBookingBlockPhotoItemTouchDragHelperListener, TripContainerFilesNoteAdapter.ContainerBookingNoteTitleEditTextCallback {

    /**
     * Integer values carried in the ENTRY_STATUS extra: NONE = 0, CREATE = 1, READ = 2. onCreate
     * shows Done and sends a create request for CREATE, shows Edit and fetches the note for READ,
     * and for any other value hides the button and sends nothing.
     */
    public @interface Status {
        public static final int NONE = 0;
        public static final int CREATE = NONE + 1;
        public static final int READ = CREATE + 1;
    }

    /**
     * ENTRY_DATA holds the ContainerFile this screen shows; entryFile reads it, and onNoteCreated
     * writes a new one back so that later reads see the created note.
     */
    public static final String ENTRY_STATUS = "_ENTRY_STATUS";
    public static final String ENTRY_DATA = "_ENTRY_DATA";
    /**
     * Id of the block whose add-photos button opened the picker; the addPhotos click writes it
     * onto the activity's intent and onPhotosPicked reads it back after the picker returns.
     */
    static final String ENTRY_DATA_LAST_WRAPPER_ID = "_ENTRY_DATA_LAST_WRAPPER_ID";
    /**
     * This screen sends ACTION_FILE_CREATED and ACTION_FILE_REMOVED with the file in
     * ACTION_FILE_DATA, and it receives ACTION_FILE_UPDATED with a boolean in
     * ACTION_FILE_DATA_STATUS.
     */
    public static final String ACTION_FILE_DATA = "_ACTION_FILE_DATA";
    public static final String ACTION_FILE_DATA_STATUS = "_ACTION_FILE_DATA_STATUS";
    public static final String ACTION_FILE_UPDATED = "_ACTION_FILE_UPDATED";
    public static final String ACTION_FILE_CREATED = "_ACTION_FILE_CREATED";
    public static final String ACTION_FILE_REMOVED = "ACTION_FILE_REMOVED";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.actionDone)
    RouteLoadingView mActionDone;

    /**
     * mIsRequesting is true while a request started here is pending; click paths return early
     * while it is set, and each result handler clears it. mIsLocked means this screen holds the
     * server edit lock. mDataNext is copied from the create, load and lock results.
     */
    private boolean mIsRequesting, mIsEditMode, mIsLocked, mDataNext;
    /**
     * The type-3 "create" row added at the end of the list in edit mode; it is kept so that
     * applyMode and restoreReadMode can remove it when read mode returns.
     */
    private ContainerFileNoteDictionary.FileNoteBlockWrapper mBlockCreateWrapper;
    private TripContainerFilesNoteAdapter mTripContainerFilesNoteAdapter;
    /**
     * Every image of every block, in block order; in read mode the gallery shows this list so that
     * paging crosses blocks. bindNote rebuilds it, picked photos are added and deleted photos
     * removed.
     */
    private final ArrayList<ImageExt> mAllImageExts = new ArrayList<>();
    private ActivityResultLauncher mPhotoPicker;
    /**
     * Handler on the most recent upload HandlerThread and the task pending on it, kept so that the
     * next edit can cancel it.
     */
    private Handler mCommentHandler;
    private Runnable mCommentRunnable;
    /**
     * Server id of the note on screen, set by onNoteCreated and bindNote; while it is empty,
     * onPhotosPicked and onCreateBlock do nothing.
     */
    private String mNoteId;

    @Override
    public final void onTitleChanged(String title) {
        // The title is written both to the dictionary wrapper and to the file from entryFile,
        // because onClick refuses to toggle when that file's title is empty.
        ContainerFileNoteDictionary.BookingNoteWrapper wrapper = ContainerFileNoteDictionary.getInstance().getNote(mNoteId);
        wrapper.setTitle(title);
        ContainerFilesRequest.ContainerFile file = entryFile();
        if (file != null) {file.setTitle(title);}
        scheduleUpload();
    }

    @Override
    public final void onPhotoDragEnded(ContainerFileNoteBlockCoverTag tag, ContainerBookingBlockPhotoItemTouchHelper touchHelper) {
        // A finished drag changes the photo order, so the note is scheduled for saving.
        scheduleUpload();
    }

    @Override
    public final void onBlockTextChanged(ProductRequest.Block bean, String text, String newText) {
        // Only a real change restarts the debounce, so a callback that repeats the old text
        // schedules no upload.
        if (!newText.equals(text)) {
            ContainerFileNoteDictionary.getInstance().getBlockWrapper(mNoteId, bean.id())
                    .setText(newText);
            scheduleUpload();
        }
    }

    // Debounces the upload: it runs 1.5 seconds after the latest change.
    public final void scheduleUpload() {
        // The button shows loading at once; onClick refuses to toggle while it loads, and
        // mFileUpdatedReceiver sets it from the upload's reported status.
        mActionDone.setLoading(true);
        // Each call drops the pending run and quits the previous thread's looper, so only one
        // upload waits at a time. For example, three edits made 0.5 s apart give a single upload
        // 1.5 s after the third.
        if (mCommentHandler != null && mCommentRunnable != null) {
            mCommentHandler.removeCallbacks(mCommentRunnable);
            mCommentHandler.getLooper().quitSafely();
        }
        // A new thread is started each time because the previous looper has just been quit and
        // cannot run again.
        final HandlerThread thread = new HandlerThread(TripContainerFileNoteActivity.class.getName());
        thread.start();
        mCommentHandler = new Handler(thread.getLooper());
        // The runnable is built per call for its own thread and kept, so later calls can cancel the
        // pending run through removeCallbacks.
        mCommentRunnable = new ActivityTask(this, thread, (byte) 22);
        mCommentHandler.postDelayed(mCommentRunnable, 1500);
    }

    /**
     * Packs the trip container, the current entry file and the note id into an "action.text.note"
     * intent for the upload service, then quits the thread it was given, which ends the looper
     * that scheduleUpload started for this run.
     */
    public final void uploadNote(final HandlerThread thread) {
        UploadContainerFileNoteDataService.sendIntentOrStartService(this, new Intent("action.text.note")
                .putExtra("_trip_container", tripContainer())
                .putExtra(
                        ENTRY_DATA,
                        entryFile()
                )
                .putExtra("flag.data.trip.id", mNoteId)
        );
        thread.quitSafely();
    }

    public final void onBlockCreated(ContainerFileNoteDictionary.BookingNoteWrapper wrapper, Result result) {
        // If the views or adapter are already gone, the reply is dropped without clearing
        // mIsRequesting.
        if (mSwipeRefreshLayout == null || mTripContainerFilesNoteAdapter == null) {return;}
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (!(result instanceof ContainerBookingNoteCreateBlockRequest.ContainerBookingCreateBlockResult)) {return;}
        final ContainerBookingNoteCreateBlockRequest.ContainerBookingCreateBlockResult res =
                (ContainerBookingNoteCreateBlockRequest.ContainerBookingCreateBlockResult) result;
        if (res.isOK()) {
            final ProductRequest.Block data = res.data();
            if (data == null) {return;}
            // The new updatedAt is stored because later create-block and remove-block requests
            // send the wrapper's updatedAt.
            wrapper.setUpdatedAt(data.updatedAt());
            final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, data.id());
            blockWrapper.setBlock(data);
            // The block is registered under its id so that onBlockTextChanged and onPhotosPicked
            // can find its wrapper.
            wrapper.getBlockWrappers().put(data.id(), blockWrapper);
            final ArrayList list = new ArrayList<>();
            list.add(blockWrapper);
            prepareBlockImages(blockWrapper);
            // The new block goes just before the last row, which bindNote and onNoteCreated fill
            // with the create row. With title, two blocks and create (four items), it is inserted
            // at 3.
            mTripContainerFilesNoteAdapter.insertBlocks(list, mTripContainerFilesNoteAdapter.getItemCount() - 1);
        } else {
            // A "no result" reply means the note is gone on the server, so the screen closes.
            if (res.isNoResult()) {
                onNoteRemoved();
            } else {
                Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public final void prepareModeSwitch(final ContainerFileNoteDictionary.BookingNoteWrapper wrapper, final Result result) {
        // When the screen is in read mode, the images of every block are laid out again into rows
        // at the current list width before the task runs. A copy of each list is passed to
        // layoutRows.
        if (!mIsEditMode) {
            final Set<Map.Entry<String, ContainerFileNoteDictionary.FileNoteBlockWrapper>> entrySet = wrapper.getBlockWrappers().entrySet();
            for (final Map.Entry<String, ContainerFileNoteDictionary.FileNoteBlockWrapper> next : entrySet) {
                ProductRequest.Block block = next.getValue().getBlock();
                final List<ImageExt> blockImages = block == null ? null : block.imageExts();
                if (blockImages != null && !blockImages.isEmpty()) {
                    // The row width is the RecyclerView's measured width less Util.dpToPx(31f),
                    // the same width that onPhotosPicked and prepareBlockImages use.
                    final int mutableWidth = (int) (mRecyclerView.getMeasuredWidth() - Util.dpToPx(31f));
                    ImageExt.layoutRows(new ArrayList<>(blockImages), mutableWidth);
                }
            }
        }
        final BookingNoteTask task = new BookingNoteTask(this, wrapper, result, (byte) 0);
        Util.postOnMainThread(task);
    }

    public final void onLockResult(boolean lock, LockResultListener callback, Context context, ReqCode code, Result result) {
        // A reply that arrives after the views are gone is ignored.
        if (mSwipeRefreshLayout == null) {return;}
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mTripContainerFilesNoteAdapter == null) {return;}
        if (!(result instanceof ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult)) {return;}
        final ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult res = (ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult) result;
        if (res.isOK()) {
            // The lock state changes only after the server agrees, and then the listener built in
            // onClick continues the mode switch.
            mIsLocked = lock;
            if (callback != null) {callback.onRequestApiResult(context, code, result);}
        } else {
            if (res.isNoResult()) {
                // The lock flag is cleared before closing, so onDestroy sends no release for a
                // note that no longer exists.
                mIsLocked = false;
                onNoteRemoved();
            } else {
                final ContainerFileNoteRequest.ContainerFileNoteResult data = res.data();
                // Other failures go to handleLockFailure with the result's code, the "someone is
                // editing" message and the latest note data carried in the reply.
                handleLockFailure(res._code(), R.string.hint_someone_is_editing, data == null ? null : data.replace());
            }
        }
    }

    public final void onPhotosPicked(List<Uri> uris) {
        // Handles the picker's result: the picked URIs go to the block remembered under
        // ENTRY_DATA_LAST_WRAPPER_ID.
        final String noteId = mNoteId;
        if (TextUtils.isEmpty(noteId)) {return;}
        final String lastId = getIntent().getStringExtra(ENTRY_DATA_LAST_WRAPPER_ID);
        final ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper = ContainerFileNoteDictionary.getInstance().getNote(noteId);
        final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = TextUtils.isEmpty(lastId) ? null : (ContainerFileNoteDictionary.FileNoteBlockWrapper) noteWrapper.getBlockWrappers().get(lastId);
        if (uris == null || uris.isEmpty() || blockWrapper == null) {return;}
        // Limit 10
        final int max = 10 - blockWrapper.getBlock().imageExts().size();
        final int uriSize = uris.size();
        final ArrayList<Uri> tempUris = new ArrayList<>(uris.subList(0, Math.min(max, uriSize)));
        if (uriSize - tempUris.size() > 0) {
            Toast.makeText(this, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_SHORT).show();
        }
        final Iterator<Uri> iterator = tempUris.iterator();
        final ArrayList<ImageExt> imageExts = new ArrayList<>();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, BitmapFactory only fills outWidth and outHeight and decodes no
        // pixels. The same options object is reused for each URI, so its size fields are read
        // right after loadBounds for that image.
        options.inJustDecodeBounds = true;
        final int mutableWidth = (int) (mRecyclerView.getMeasuredWidth() - Util.dpToPx(31f));
        while (iterator.hasNext()) {
            final Uri uri = iterator.next();
            // Grants read access on each picked content URI to the app's package.
            grantUriPermission("com.talraria.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final ImageExt imageExt = new ImageExt();
            imageExt.setUri(uri);
            imageExt.setUrl(uri.toString());
            imageExt.loadBounds(this, options);
            imageExt.setPath(Util.pathFromUri(this, uri));
            imageExt.setWidth(options.outWidth);
            imageExt.setHeight(options.outHeight);
            imageExt.computeDisplaySize(mutableWidth);
            imageExts.add(imageExt);
        }
        // Picked images join mAllImageExts so that the read-mode gallery includes them; the block
        // itself is updated in the background by updateBlockImages.
        mAllImageExts.addAll(imageExts);
        updateBlockImages(blockWrapper, imageExts, null);
        {
            // Only the row that shows this block is redrawn; it is skipped when the block is not
            // in the adapter's data.
            final List data = mTripContainerFilesNoteAdapter == null ? null : mTripContainerFilesNoteAdapter.data();
            final int index = data == null ? -1 : data.indexOf(blockWrapper);
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (index > -1 && adapter != null) {adapter.notifyItemChanged(index);}
        }
    }

    public final void updateBlockImages(final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper, ArrayList<ImageExt> added, ArrayList<String> removed) {
        // Takes a copy of the block's current images as origins and passes it, along with the live
        // list, the added images and the removed ids, to BlockImageTask on a new thread. Null
        // added or removed lists become empty lists.
        ProductRequest.Block b = blockWrapper.getBlock();
        List<ImageExt> imageExts = b == null ? null : b.imageExts();
        ArrayList<ImageExt> origins = new ArrayList<>(imageExts);
        ArrayList<ImageExt> finalAdded = added == null ? new ArrayList<ImageExt>() : added;
        ArrayList<String> finalRemoved = removed == null ? new ArrayList<String>() : removed;
        Util.postOnNewThread("", new BlockImageTask(this, finalAdded, origins, imageExts, finalRemoved, blockWrapper));
    }

    public final void onBlockRemoved(final ContainerFileNoteDictionary.BookingNoteWrapper wrapper, final String id, final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper, Result result) {
        // As with the other result handlers, a late reply is dropped once the views are gone.
        if (mSwipeRefreshLayout == null) {return;}
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mTripContainerFilesNoteAdapter == null) {return;}
        if (!(result instanceof ContainerFileNoteRequest.ContainerFileNoteResult)) {return;}
        final ContainerFileNoteRequest.ContainerFileNoteResult res = (ContainerFileNoteRequest.ContainerFileNoteResult) result;
        if (res.isOK()) {
            if (wrapper == null) {return;}
            final ContainerFileNoteRequest.ContainerFileNoteResult data = res.data();
            if (data != null) {wrapper.setUpdatedAt(data.updatedAt());}
            // On success the block leaves the dictionary map as well as the list, so lookups by id
            // no longer find it.
            wrapper.getBlockWrappers().remove(id);
            mTripContainerFilesNoteAdapter.removeBlock(blockWrapper);
        } else {
            if (res.isNoResult()) {
                onNoteRemoved();
            } else {
                Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public final void onNoteCreated(Result result) {
        // A late reply is dropped once the views are gone.
        if (mSwipeRefreshLayout == null) {return;}
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mTripContainerFilesNoteAdapter == null) {return;}
        if (!(result instanceof ContainerBookingNoteCreateRequest.ContainerBookingNoteCreateResult)) {return;}
        final ContainerBookingNoteCreateRequest.ContainerBookingNoteCreateResult res =
                (ContainerBookingNoteCreateRequest.ContainerBookingNoteCreateResult) result;
        if (res.isOK()) {
            mDataNext = res.dataNext();
            final ContainerBookingNoteCreateRequest.ContainerBookingNoteCreateResult data = res.data();
            if (data == null) {return;}
            // From here on mNoteId is the server's id for the new note, which onCreateBlock and
            // onPhotosPicked need.
            mNoteId = data.id();
            final String title = data.title();
            final ContainerFileNoteDictionary.BookingNoteWrapper wrapper = ContainerFileNoteDictionary.getInstance().getNote(mNoteId);
            wrapper.setTitle(title);
            wrapper.setUpdatedAt(data.updatedAt());
            // A new note starts with just a title row (type 1) and the create row (type 3), as it
            // has no blocks yet.
            final ContainerFileNoteDictionary.FileNoteBlockWrapper titleWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, "title");
            titleWrapper.setType(1);
            titleWrapper.setTitle(title);
            final ContainerFileNoteDictionary.FileNoteBlockWrapper createWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, "create");
            createWrapper.setType(3);
            mBlockCreateWrapper = createWrapper;
            final ArrayList list = new ArrayList<>();
            list.add(titleWrapper);
            list.add(mBlockCreateWrapper);
            mTripContainerFilesNoteAdapter.setNoteId(mNoteId);
            mTripContainerFilesNoteAdapter.appendBlocks(list);
            final ContainerFilesRequest.ContainerFile entry = new ContainerFilesRequest.ContainerFile(1)
                    .setId(mNoteId)
                    .setTitle(title)
                    .setCover(data.cover())
                    .setUpdatedAt(data.updatedAt());
            // The created file is written into the intent so that entryFile returns it, which
            // requestLock, uploads and onClick need, and it is announced by a local broadcast.
            getIntent().putExtra(ENTRY_DATA, entry);
            final Intent createIntent = new Intent(ACTION_FILE_CREATED).putExtra(ACTION_FILE_DATA, entry);
            LocalBroadcastManager.getInstance(this).sendBroadcast(createIntent);
        } else {
            Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * @param lock true to lock the note for editing, false to release it
     * @return true when the lock request was sent
     */
    public final boolean requestLock(boolean lock, LockResultListener l) {
        final TripContainerRequest.TripContainer t = getIntent().getParcelableExtra("_trip_container");
        final ContainerFilesRequest.ContainerFile file = entryFile();
        final boolean ok = t != null && file != null;
        if (ok) {
            // The callback carries the lock flag and the listener into the handling of the reply.
            final LockCallback callback = new LockCallback(this, lock, l, (byte) 4);
            final RequestApi api = new RequestApi<>(this, ContainerBookingNoteLockRequest.API(t.id(), file.id()), ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult.class, callback);
            // The request body is "1" to lock and "2" to release.
            api.setRequest(new ContainerBookingNoteLockRequest(lock ? "1" : "2"));
            api.setMethod(HttpRequest.Method.POST);
            api.execute(ReqCode.LOCK_CONTAINER_FILE_NOTE);
        }
        // Callers set mIsRequesting and the spinner from this value, so a missing trip container
        // or file leaves no spinner running.
        return ok;
    }

    public final void bindNote(boolean createBlock, ContainerFileNoteRequest.ContainerFileNoteResult data) {
        // The list is cleared first, so a null result leaves an empty list with the error
        // snackbar.
        if (mTripContainerFilesNoteAdapter != null) {mTripContainerFilesNoteAdapter.clearBlocks();}
        if (data == null || mTripContainerFilesNoteAdapter == null) {
            Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }
        final ContainerFileNoteDictionary dic = ContainerFileNoteDictionary.getInstance();
        mNoteId = data.id();
        final String title = data.title();
        final ContainerFileNoteDictionary.BookingNoteWrapper wrapper = dic.getNote(mNoteId);
        wrapper.setTitle(title);
        wrapper.setUpdatedAt(data.updatedAt());
        final ContainerFileNoteDictionary.FileNoteBlockWrapper titleWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, "title");
        titleWrapper.setType(1);
        titleWrapper.setTitle(title);
        ArrayList list = new ArrayList<>();
        list.add(titleWrapper);
        // Each server block becomes a wrapper that is registered in the dictionary and listed
        // after the title row; mAllImageExts is rebuilt only when the block list is present.
        final List<ProductRequest.Block> blocks = data.blocks();
        if (blocks != null) {
            mAllImageExts.clear();
            for (int i = 0; i < blocks.size(); i++) {
                final ProductRequest.Block blockData = blocks.get(i);
                final ContainerFileNoteDictionary.FileNoteBlockWrapper block = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, blockData.id());
                block.setBlock(blockData);
                wrapper.getBlockWrappers().put(blockData.id(), block);
                // prepareBlockImages must run first: it builds block.imageExts from the photos,
                // and the next lines read that list.
                prepareBlockImages(block);
                list.add(block);
                mAllImageExts.addAll(blockData.imageExts());
            }
        }
        // Edit mode ends the list with the create row, which onBlockCreated relies on when it
        // inserts before the last item.
        if (createBlock) {
            final ContainerFileNoteDictionary.FileNoteBlockWrapper createWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(wrapper, "create");
            createWrapper.setType(3);
            mBlockCreateWrapper = createWrapper;
            list.add(createWrapper);
        }
        mTripContainerFilesNoteAdapter.setNoteId(mNoteId);
        mTripContainerFilesNoteAdapter.appendBlocks(list);
    }

    public final void prepareBlockImages(final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper) {
        // Turns the block's Photo list into sized ImageExt items, sorts them, lays them out into
        // rows and records the highest seq on the wrapper. A block without a photo list is left
        // unchanged.
        ProductRequest.Block block = blockWrapper.getBlock();
        final List<Photo> photos = block == null ? null : block.photos();
        if (photos != null) {
            final ArrayList<ImageExt> imageExts = new ArrayList<>();
            final List<String> failKeys = blockWrapper.getUploadFailKeys();
            final int len = photos.size();
            // moveSeq starts at 1E07 when there are no photos and at a tiny positive value
            // otherwise, and it is raised to the largest numeric seq. For example, seqs "2.5" and
            // "10" give 10. Each non-empty seq must be a decimal string, or BigDecimal throws
            // NumberFormatException.
            BigDecimal moveSeq = BigDecimal.valueOf(len == 0 ? 1E07 : 1.401298464324817e-45);
            final int mutableWidth = (int) (mRecyclerView.getMeasuredWidth() - Util.dpToPx(31f));
            for (int i = 0; i < len; i++) {
                final Photo photo = photos.get(i);
                if (photo == null) {continue;}
                final String link = photo.photoLink(false);
                // Photos whose file is empty have their link added to the wrapper's upload-fail
                // keys.
                if (photo.isFileEmpty()) {failKeys.add(link);}
                final String seq = photo.seq();
                final ImageExt imageExt = new ImageExt(photo);
                imageExt.setStatus(photo.status());
                imageExt.setSeq(seq);
                imageExt.setWidth(photo.width());
                imageExt.setHeight(photo.height());
                imageExt.computeDisplaySize(mutableWidth);
                imageExts.add(imageExt);
                if (!TextUtils.isEmpty(seq)) {
                    moveSeq = moveSeq.max(new BigDecimal(seq));
                }
            }
            Collections.sort(imageExts, new ImageExtComparator((byte) 21));
            block.setImageExts(imageExts);
            ImageExt.layoutRows(imageExts, mutableWidth);
            blockWrapper.setCurrentMaxSeq(moveSeq);
        }
    }

    public final void switchMode(final boolean wasEditMode, final View view, final String title, final ContainerFileNoteDictionary.BookingNoteWrapper wrapper, Result result) {
        // The mode flips before any view update, so the label, the toolbar title and the later
        // applyMode all read the new mode.
        mIsEditMode = !wasEditMode;
        if (wasEditMode) {Util.hideKeyboardWithReceiver(this, mRecyclerView, null);}
        ((TextView) view).setText(mIsEditMode ? R.string._done : R.string._edit);
        if (mTripContainerFilesNoteAdapter == null) {return;}
        // The spinner is started here and stopped in applyMode.
        mSwipeRefreshLayout.setRefreshing(true);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(
                mIsEditMode ? getString(R.string._edit) : title
        );
        Util.postOnNewThread("", new BookingNoteTask(this, wrapper, result, (byte) 1));
    }

    public final void applyMode(final ContainerFileNoteDictionary.BookingNoteWrapper wrapper, Result result) {
        // The adapter and the wrapper both follow the new mode.
        mTripContainerFilesNoteAdapter.setReadingMode(!mIsEditMode);
        wrapper.setReadingMode(!mIsEditMode);
        if (mIsEditMode) {
            final boolean ok = result.isOK();
            // Entering edit mode rebinds from the note data in a successful lock reply, with the
            // create row. Any other result hands bindNote null, which leaves an empty list and
            // shows the error snackbar.
            final ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult l = ok && result instanceof ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult
                    ? (ContainerBookingNoteLockRequest.ContainerBookingNoteLockResult) result
                    : null;
            mDataNext = (l == null ? false : l.dataNext());
            bindNote(mIsEditMode, l == null ? null : l.data());
        } else {
            // Leaving edit mode only removes the create row and keeps the blocks already shown.
            mTripContainerFilesNoteAdapter.removeBlock(mBlockCreateWrapper);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.scrollToPosition(0);
    }

    public final void onNoteLoaded(Result result) {
        // A late reply is dropped once the views are gone.
        if (mSwipeRefreshLayout == null) {return;}
        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mTripContainerFilesNoteAdapter == null) {return;}
        if (!(result instanceof ContainerFileNoteRequest.ContainerFileNoteResult)) {return;}
        final ContainerFileNoteRequest.ContainerFileNoteResult res = (ContainerFileNoteRequest.ContainerFileNoteResult) result;
        if (res.isOK()) {
            mDataNext = res.dataNext();
            // A loaded note is bound without the create row, since a READ entry opens in read
            // mode.
            bindNote(false, res.data());
        } else {
            if (res.isNoResult()) {
                onNoteRemoved();
            } else {
                Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public final void restoreReadMode(ContainerFileNoteRequest.ContainerFileNoteResult res) {
        // Forces the screen back to read mode with the given note: the keyboard is closed, loading
        // and lock state are cleared, the create row is removed, and the list is rebuilt from res.
        Util.hideKeyboardWithReceiver(this, mRecyclerView, null);
        mActionDone.setLoading(false);
        mIsLocked = false;
        mDataNext = false;
        // Set Adapter to Reading Mode/Remove Create block
        mTripContainerFilesNoteAdapter.setReadingMode(true);
        mTripContainerFilesNoteAdapter.removeBlock(mBlockCreateWrapper);

        mIsEditMode = false;
        bindNote(false, res);
        ContainerFilesRequest.ContainerFile file = entryFile();
        if (file != null) {
            file.setTitle(res.title());
            // mIsEditMode is false here, so the button shows Edit and the toolbar shows the title
            // copied from res.
            mActionDone.setText(mIsEditMode ? R.string._done : R.string._edit);
            ((TextView) findViewById(R.id.toolbarTitle)).setText(
                    mIsEditMode ? getString(R.string._edit) : file.title()
            );
        }
    }

    public final void onNoteRemoved() {
        // Closes the screen, tells the user the note is gone, and broadcasts ACTION_FILE_REMOVED
        // with the current file.
        supportFinishAfterTransition();
        Toast.makeText(this, R.string._note_has_been_deleted_or_not_found, Toast.LENGTH_SHORT).show();
        final Intent intent = new Intent(ACTION_FILE_REMOVED)
                .putExtra(ACTION_FILE_DATA, entryFile());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void handleLockFailure(int statusCode, int msgId, ContainerFileNoteRequest.ContainerFileNoteResult data) {
        // Without note data or an adapter, only a generic error toast is shown.
        if (data == null || mTripContainerFilesNoteAdapter == null) {
            {Toast.makeText(this, R.string.snack_oops, Toast.LENGTH_SHORT).show();}
            return;
        }
        final ActivityTask task = new ActivityTask(this, data, (byte) 23);
        int message;
        // Code 8 shows the permission-denied message and 603 shows the message passed by the
        // caller; any other code shows nothing and does not post the task.
        switch (statusCode) {
            case 8:
                message = R.string.snack_permission_deny;
                break;
            case 603:
                message = msgId;
                break;
            default:
                message = 0;
        }

        if (message != 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // The task built from the latest note data runs on the main thread only when a message
            // was shown.
            Util.postOnMainThread(task);
        }
    }

    /**
     * Reacts to ACTION_FILE_UPDATED. When status is false and the file has no title, it asks for
     * one; in either case the button's loading state becomes the status.
     */
    private final BroadcastReceiver mFileUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            {if (!(action == null ? "" : action).equals(ACTION_FILE_UPDATED)) {return;}}
            final boolean status = intent.getBooleanExtra(ACTION_FILE_DATA_STATUS, false);
            {if (!status) {if (TextUtils.isEmpty(entryFile() == null ? null : entryFile().title())) {Toast.makeText(context, R.string._please_enter_a_title, Toast.LENGTH_SHORT).show();}}}

            // Setting loading to the status is what lets onClick toggle again once an upload
            // reports false.
            mActionDone.setLoading(status);
        }
    };
    /**
     * Handles only "action.edit.text.note.fail.status". Codes 4 and 204 close the screen as
     * removed, 8 and 603 go to handleLockFailure with the permission-expired message and the
     * latest note from the extra, and other codes are ignored.
     */
    private final BroadcastReceiver mFileRemovedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final int code = intent.getIntExtra("status", 0);
            final ContainerFileNoteRequest.ContainerFileNoteResult data =
                    (ContainerFileNoteRequest.ContainerFileNoteResult) intent.getParcelableExtra("DATA_LATEST_CONTAINER_NOTE");
            if ("action.edit.text.note.fail.status".equals(action)) {
                switch (code) {
                    case 4:
                    case 204:
                        onNoteRemoved();
                        break;
                    case 8:
                    case 603:
                        handleLockFailure(code, R.string._edit_permission_expired, data);
                        break;
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_bookings_note);

        registerNetwork();

        /* -----------------------------------------------------------------------------------
        * Layout
        * ---------------------------------------------------------------------------------- */
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);
        // The toolbar shows the entry file's title, or the default edit-note string when no file
        // was passed.
        final ContainerFilesRequest.ContainerFile file = entryFile();
        ((TextView) findViewById(R.id.toolbarTitle)).setText(
                file == null ? getString(R.string._edit_note) : file.title()
        );


        // Menu Action
        final int status = getIntent().getIntExtra(ENTRY_STATUS, Status.NONE);
        // The button label follows the status: CREATE shows Done, READ shows Edit, and any other
        // value hides the button.
        final int actionText = status == Status.CREATE ? R.string._done : status == Status.READ ? R.string._edit : 0;
        mActionDone.setText(actionText);
        mActionDone.setVisibility(actionText == 0 ? View.GONE : View.VISIBLE);

        // Every status except CREATE, NONE included, opens read-only.
        final boolean isReadMode = getIntent().getIntExtra(ENTRY_STATUS, Status.NONE) != Status.CREATE;
        mIsEditMode = !isReadMode;
        // The activity is the adapter's click, edit, drag and title callback, so every row action
        // comes back to the handlers above.
        mTripContainerFilesNoteAdapter = new TripContainerFilesNoteAdapter(this, this);
        mTripContainerFilesNoteAdapter.setReadingMode(isReadMode);
        mTripContainerFilesNoteAdapter.setEditCallback(this);
        mTripContainerFilesNoteAdapter.setPhotoDragHelperListener(this);
        mTripContainerFilesNoteAdapter.setTitleEditCallback(this);
        mRecyclerView.setAdapter(mTripContainerFilesNoteAdapter);

        // Pull-to-refresh is turned off; the layout serves only as the progress indicator driven
        // by setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
        {
            final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
            boolean requesting = false;
            switch (getIntent().getIntExtra(ENTRY_STATUS, Status.NONE)) {
                // CREATE posts an empty create request. The note counts as locked whether or not
                // the request was sent, so back and home go through the Done button and onDestroy
                // sends a release.
                case Status.CREATE: {
                    final TripContainerRequest.TripContainer t = getIntent().getParcelableExtra("_trip_container");
                    final boolean ok = t != null;
                    if (ok) {
                        final ContainerNoteCallback callback = new ContainerNoteCallback(this, (byte) 2);
                        final RequestApi api = new RequestApi<>(this, ContainerBookingNoteCreateRequest.API(t.id()), ContainerBookingNoteCreateRequest.ContainerBookingNoteCreateResult.class, callback);
                        api.setRequest(new Object());
                        api.setMethod(HttpRequest.Method.POST);
                        api.execute(ReqCode.CREATE_CONTAINER_FILE_NOTE);
                        requesting = ok;
                    }
                    mIsLocked = true;
                    break;
                }
                // READ fetches the note and needs both the trip container and the entry file.
                case Status.READ: {
                    final TripContainerRequest.TripContainer parcelableExtra = getIntent().getParcelableExtra("_trip_container");
                    final ContainerFilesRequest.ContainerFile f = entryFile();
                    final boolean ok1 = parcelableExtra != null && f != null;
                    if (ok1) {
                        final ContainerNoteCallback callback = new ContainerNoteCallback(this, (byte) 1);
                        final RequestApi api = new RequestApi<>(this, ContainerFileNoteRequest.API(parcelableExtra.id(), f.id()), ContainerFileNoteRequest.ContainerFileNoteResult.class, callback);
                        api.setRequest(new Object());
                        api.setMethod(HttpRequest.Method.GET);
                        api.execute(ReqCode.GET_CONTAINER_FILE_NOTE);
                        requesting = ok1;
                    }
                    break;
                }
            }
            // The flag and spinner are set only when a request was actually sent.
            mIsRequesting = requesting;
            swipeRefreshLayout.setRefreshing(requesting);
        }
        // ---------------------------------------------------------------------------------------

        mPhotoPicker = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new ContainerNoteCallback(this, (byte) 0));

        /* -----------------------------------------------------------------------------------
        * Register Receivers
        * ---------------------------------------------------------------------------------- */
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Both receivers are registered on the local broadcast manager and unregistered in
        // onDestroy.
        ReceiverRegistrar.register("action.edit.text.note.fail.status", broadcastManager, mFileRemovedReceiver);
        ReceiverRegistrar.register(ACTION_FILE_UPDATED, broadcastManager, mFileUpdatedReceiver);
        // ---------------------------------------------------------------------------------------
    }

    public final ContainerFilesRequest.ContainerFile entryFile() {
        // Read fresh from the intent on each call; it returns null until a file is passed in or
        // onNoteCreated stores one.
        return getIntent().getParcelableExtra(ENTRY_DATA);
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toggle is refused while an upload is pending, while a request runs, or while the
            // title is empty. Otherwise it asks for the lock opposite to the current mode: read
            // mode requests the lock, edit mode releases it.
            case R.id.actionDone: {
                final ContainerFilesRequest.ContainerFile file = entryFile();
                if (file == null) {break;}
                final boolean isEditMode = mIsEditMode;
                final ContainerFileNoteDictionary.BookingNoteWrapper wrapper = ContainerFileNoteDictionary.getInstance().getNote(file.id());
                if (mActionDone.isLoading()) {
                    Toast.makeText(this, R.string.uploading, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mIsRequesting) {break;}
                final String title = file.title();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, R.string._please_enter_a_title, Toast.LENGTH_SHORT).show();
                    break;
                }
                final boolean requesting = requestLock(!isEditMode, new LockResultListener(this, isEditMode, v, title, wrapper));
                mIsRequesting = requesting;
                mSwipeRefreshLayout.setRefreshing(requesting);
                break;
            }
            case R.id.noteBlockCreate:
                onCreateBlock();
                break;
            case R.id.addPhotos: {
                final ContainerFileNoteBlockAddCoverTag noteBlockAddCoverTag = (ContainerFileNoteBlockAddCoverTag) v.getTag();
                final ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = noteBlockAddCoverTag.getBlockWrapper();
                final ProductRequest.Block block = blockWrapper.getBlock();
                if (block == null) {break;}
                // The block id is saved before the picker opens, because onPhotosPicked receives
                // only URIs.
                getIntent().putExtra(ENTRY_DATA_LAST_WRAPPER_ID, block.id());
                final List<ImageExt> imageExts = block.imageExts();
                // The limit check stops only at exactly 10 images; onPhotosPicked trims any pick
                // that would go past 10.
                if (imageExts != null && imageExts.size() == 10) {
                    Toast.makeText(this, R.string.hint_uploading_photos_is_limited_to_10, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mPhotoPicker != null) {mPhotoPicker.launch("image/*", null);}
                break;
            }
            case R.id.deletePhotoBtn: {
                final ContainerFileNoteBlockCoverTag coverTag = (ContainerFileNoteBlockCoverTag) v.getTag();
                final ImageExt imageExt = coverTag.getDat();
                final String portfolioId = imageExt == null ? null : imageExt.getId();
                if (imageExt != null) {
                    // The image leaves the gallery list whether it is local or already on the
                    // server.
                    mAllImageExts.remove(imageExt);
                }
                // An image without an id exists only on the device and is removed from the cover
                // tag directly. One with an id is removed on the server through updateBlockImages,
                // but only when the tag has a photo adapter.
                if (TextUtils.isEmpty(portfolioId)) {
                    // Local -> Remove
                    coverTag.photoAdapter();
                    coverTag.removeCurrentImage();
                } else if (!TextUtils.isEmpty(portfolioId) && coverTag.photoAdapter() != null) {
                    // Server -> Remove
                    final ArrayList<String> removed = new ArrayList<>();
                    removed.add(portfolioId);
                    updateBlockImages(coverTag.getFileNoteBlockWrapper(), null, removed);
                }
                final ContainerFileNoteBlockTag noteBlockTag = coverTag.getContainerBookingNoteBlockTag();
                // The block's photo-count hint is refreshed after either kind of removal.
                if (noteBlockTag != null) {noteBlockTag.updatePhotoSizeHint();}
                break;
            }
            case R.id.removeBlock: {
                final Object tag = v.getTag();
                ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = null;
                if (tag instanceof ContainerFileNoteBlockTag) {
                    blockWrapper = ((ContainerFileNoteBlockTag) tag).getCurrentFileNoteBlockWrapper();
                }
                // The click is ignored while another request runs or when the tag carries no block
                // wrapper.
                if (mIsRequesting || blockWrapper == null) {break;}
                final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
                final TripContainerRequest.TripContainer t = getIntent().getParcelableExtra("_trip_container");
                final ContainerFilesRequest.ContainerFile f = entryFile();
                final String blockId = blockWrapper.getBlockId();
                final boolean ok = t != null && f != null && !TextUtils.isEmpty(blockId);
                if (ok) {
                    final String noteId = f.id();
                    final ContainerFileNoteDictionary.BookingNoteWrapper bookingNoteWrapper = ContainerFileNoteDictionary.getInstance().getNote(noteId);
                    final RemoveBlockCallback callback = new RemoveBlockCallback(this, bookingNoteWrapper, blockId, blockWrapper, (byte) 16);
                    final RequestApi api = new RequestApi<>(this, ContainerBookingNoteRemoveBlockRequest.API(t.id(), noteId, blockId), ContainerFileNoteRequest.ContainerFileNoteResult.class, callback);
                    // The delete sends the note's updatedAt, which each successful create and
                    // remove reply refreshes.
                    api.setRequest(new ContainerBookingNoteRemoveBlockRequest(bookingNoteWrapper.getUpdatedAt()));
                    api.setMethod(HttpRequest.Method.DELETE);
                    api.execute(ReqCode.REMOVE_CONTAINER_FILE_NOTE_BLOCK);
                }
                mIsRequesting = ok;
                swipeRefreshLayout.setRefreshing(ok);
                break;
            }
            case R.id.photoPanel: {
                final ContainerFileNoteBlockCoverTag coverTag = (ContainerFileNoteBlockCoverTag) v.getTag();
                final List<ImageExt> list = coverTag.getUris();
                if (list == null) {break;}
                // In edit mode the gallery gets only this block's images, starting at the tag's
                // adapter position minus one; position 3 opens at index 2.
                final int[] selectedIndex = new int[]{coverTag.getBindingAdapterPosition() - 1};
                if (!mIsEditMode) {
                    // In read mode the gallery gets every image and starts at this image's place
                    // in mAllImageExts, or at 0 when it is not found.
                    selectedIndex[0] = mAllImageExts.indexOf(coverTag.getDat());
                    selectedIndex[0] = Math.max(0, selectedIndex[0]);
                }
                final Intent intent = new Intent(this, PoiDetailGalleryActivity.class)
                        .putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", selectedIndex[0]);
                // Set Data to Clark
                final GalleryClark clark = GalleryClark.getInstance();
                // The images go through the GalleryClark singleton instead of intent extras, and
                // they are set before startActivity so that the gallery finds them.
                clark.setExts(mIsEditMode ? list : mAllImageExts);
                clark.setType(0);
                startActivity(intent, ((ActivityOptions) DirectionRequestBuilder.create(this).options).toBundle());
                break;
            }
            default:
                break;
        }
    }

    private void onCreateBlock() {
        // Sends a POST with empty text and the note's updatedAt, which adds a new block. It needs
        // the trip container and a note id; otherwise no request is sent and the spinner stays
        // off.
        if (mIsRequesting) {return;}
        final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        final TripContainerRequest.TripContainer tripContainer = tripContainer();
        final boolean ok = tripContainer != null && !TextUtils.isEmpty(mNoteId);
        if (ok) {
            final ContainerFileNoteDictionary.BookingNoteWrapper wrapper = ContainerFileNoteDictionary.getInstance().getNote(mNoteId);
            final RequestCallback callback = new RequestCallback(this, wrapper, (byte) 4);
            final RequestApi api = new RequestApi<>(this, ContainerBookingNoteCreateBlockRequest.API(tripContainer.id(), mNoteId), ContainerBookingNoteCreateBlockRequest.ContainerBookingCreateBlockResult.class, callback);
            api.setRequest(new ContainerBookingNoteCreateBlockRequest("").setUpdatedAt(wrapper.getUpdatedAt()));
            api.setMethod(HttpRequest.Method.POST);
            api.execute(ReqCode.CREATE_CONTAINER_FILE_NOTE_BLOCK);
        }
        mIsRequesting = ok;
        swipeRefreshLayout.setRefreshing(ok);
    }

    @Override
    public final void onDestroy() {
        // A held lock is released with no listener, since the screen is closing and the reply
        // needs no follow-up.
        if (mIsLocked) {requestLock(false, null);}
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(mFileRemovedReceiver);
        broadcastManager.unregisterReceiver(mFileUpdatedReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // While the lock is held, home acts as a tap on Done, so it runs the same checks
                // and the release request instead of closing the screen.
                if (mIsLocked) {
                    return mActionDone.performClick();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // While the lock is held, back taps Done and keeps the screen open; back closes it only
        // once mIsLocked is false.
        if (mIsLocked) {
            mActionDone.performClick();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
