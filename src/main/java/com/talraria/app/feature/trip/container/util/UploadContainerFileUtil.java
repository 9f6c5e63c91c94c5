/*
 * Lets the user pick files or photos, or take a photo, through Activity Result launchers, and
 * queues the chosen URIs for upload to a container. A register method must run before its launch
 * method, because each launch does nothing while its launcher field is null. Results come back
 * through onFilePickerResult, onPhotosPicked or onPhotoCaptured. These pass the URIs to the
 * caller's callback and, when the right-now flag is set, also to addFilesToContainer with the
 * stored container id and config type. addFilesToContainer records each URI's name and size as
 * pending in the shared note dictionary, then sends an add-file intent to the upload service,
 * starting the service first if needed.
 */
package com.talraria.app.feature.trip.container.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.chat.ChatGptTripFragment;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityResultContract;
import unnamed.ArticleCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.FilePickerResultCallback;
import unnamed.ImageMedia;
import unnamed.MediaPickRequest;
import unnamed.PhotoCallback;
import unnamed.PhotoMedia;
import unnamed.PhotoResultCallback;
import unnamed.PictureCaptureContract;

public class UploadContainerFileUtil {

    /**
     * The activity is used to register launchers, to query the content resolver, to start the
     * service and to get the LocalBroadcastManager.
     */
    private final FragmentActivity mContext;
    /**
     * This is optional; it is shown refreshing only when an add-file intent is actually
     * dispatched.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastReceiver mReceiver;

    /**
     * When true, picker results are queued at once using mContainerId and mConfigType, so both
     * setters must be called before a result arrives.
     */
    private boolean mIsRightNowHandle;
    private String mContainerId;
    private String mConfigType;

    private ActivityResultLauncher mFileLauncher;
    /**
     * registerCameraCapture and registerPhotoPicker both assign this field, so the later
     * registration replaces the earlier one and launchPhotoPicker launches whichever is stored.
     */
    private ActivityResultLauncher mPhotoLauncher;

    public UploadContainerFileUtil(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Returns silently on a null activity, null or empty sources, or an empty containerId. Every
     * element of sources is cast to Uri. Each call puts a fresh wrapper with an empty block under
     * containerId.
     */
    public final void addFilesToContainer(String containerId, String configType, List sources, ArticleCallback callback) {
        if (mContext == null || sources == null || sources.isEmpty() || TextUtils.isEmpty(containerId)) return;

        ProductRequest.Block block = new ProductRequest.Block();
        block.setImageExts(new ArrayList<>());

        // getOrCreateNote guarantees the note exists, because the service looks it up with getNote
        // and drops the intent when it is missing.
        ContainerFileNoteDictionary.BookingNoteWrapper note = ContainerFileNoteDictionary.getInstance().getOrCreateNote(containerId);
        ContainerFileNoteDictionary.FileNoteBlockWrapper fileNoteBlockWrapper = new ContainerFileNoteDictionary.FileNoteBlockWrapper(note, containerId);
        fileNoteBlockWrapper.setBlock(block);
        note.getBlockWrappers().put(containerId, fileNoteBlockWrapper);

        List<ImageExt> array = new ArrayList<>();

        for (int currentIndex = 0; currentIndex < sources.size(); currentIndex++) {
            Uri uri = (Uri) sources.get(currentIndex);

            if (mContext != null && uri != null) {
                // Read permission is granted to the app's own package so that the URI can still be
                // opened later, from the upload thread.
                mContext.grantUriPermission("com.talraria.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            ImageExt image = new ImageExt();
            image.setUri(uri);
            image.setUriString(uri.toString());
            image.setName(Util.getFileName(mContext, uri));

            // Only the first row's OpenableColumns.SIZE is read. fileSize stays -1 when the
            // provider returns no cursor or no rows.
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            long fileSize = -1;
            if (cursor != null) {
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (cursor.moveToFirst()) fileSize = cursor.getLong(size);
                cursor.close();
            }
            image.setFileSize(fileSize);

            array.add(image);
        }
        fileNoteBlockWrapper.addPendingUploadPhotos(array);

        // With an empty configType, the files stay pending in the dictionary and nothing is sent
        // to the service.
        if (!TextUtils.isEmpty(configType)) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            FragmentActivity context = mContext;
            Intent intent = context.getIntent();

            // The activity's launching intent is copied so its extras travel along. The service
            // reads the container from the "_trip_container" extra, and without it the service
            // returns early.
            Intent addIntent = new Intent(intent).setAction(UploadContainerFilesDataService.ACTION_ADD_FILE).putExtra(UploadContainerFilesDataService.ACTION_ADD_FILE_TYPE, configType);

            if (callback != null) {
                // callback.fragment must be a ChatGptTripFragment and callback.key must be a
                // String, otherwise these casts throw ClassCastException.
                ChatGptTripFragment f = (ChatGptTripFragment) callback.fragment;
                f.handleAddFileIntent((String) callback.key, addIntent);
            }

            // This runs off the main thread. If the service has not yet set its started flag, the
            // Runnable starts the service and reposts itself 300 ms later, repeating until
            // onCreate has registered the receiver. A local broadcast sent with no receiver
            // registered would be lost.
            Util.postOnNewThread("", new Runnable() {
                @Override
                public void run() {
                    if (UploadContainerFilesDataService.isServiceStarted()) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(addIntent);
                    } else {
                        // Start the service first, then retry delivering the intent
                        context.startService(new Intent(context, UploadContainerFilesDataService.class));
                        Util.postDelayedOnNewThread("", this, 300L);
                    }
                }
            });
        }
    }

    public final void registerFilePicker(UploadContainerFileCallback callback) {
        // registerForActivityResult has to be called before the activity reaches STARTED, so call
        // these register methods early in its lifecycle.
        mFileLauncher = mContext.registerForActivityResult(new ActivityResultContract((byte) 5), new FilePickerResultCallback(this, callback, (byte) 0));
    }

    public final void registerCameraCapture(PhotoCallback callback) {
        mPhotoLauncher = mContext.registerForActivityResult(new PictureCaptureContract(), new PhotoResultCallback(this, callback, (byte) 0));
    }

    public final void registerPhotoPicker(UploadContainerFileCallback callback) {
        mPhotoLauncher = mContext.registerForActivityResult(new ActivityResultContract((byte) 2), new FilePickerResultCallback(this, callback, (byte) 1));
    }

    /**
     * Only RESULT_OK with non-null data is handled. A multi-select ClipData takes precedence over
     * getData: picking three files gives a ClipData with three items and three URIs. The callback
     * runs even with an empty list, but the analytics event is logged only when the list is
     * non-empty.
     */
    public final void onFilePickerResult(UploadContainerFileCallback callback, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                List<Uri> uris = new ArrayList<>();
                Uri muri = data.getData();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris.add(item.getUri());
                    }
                } else if (muri != null) {
                    uris.add(muri);
                }
                if (!uris.isEmpty()) {
                    Analytics.getInstance().logEvent(R.id.FilenNote_D_Click_D_FilenNoteClickUploadFiles, null);
                }
                callback.onFilesSelected(uris);
                if (mIsRightNowHandle) addFilesToContainer(mContainerId, mConfigType, uris, null);
            }
        }
    }

    /**
     * The callback runs before the analytics event here. An empty photos list still reaches the
     * callback, while addFilesToContainer ignores it.
     */
    public final void onPhotosPicked(PhotoCallback callback, List photos) {
        callback.onPhotosSelected(photos);
        if (!photos.isEmpty()) {
            Analytics.getInstance().logEvent(R.id.FilenNote_D_Click_D_FilenNoteClickUploadPhotos, null);
        }
        if (mIsRightNowHandle) addFilesToContainer(mContainerId, mConfigType, photos, null);
    }

    /**
     * A null photoUri, as after a cancelled capture, yields an empty list. Unlike the other two
     * handlers, this one queues the files before calling the callback.
     */
    public final void onPhotoCaptured(UploadContainerFileCallback callback, Uri photoUri) {
        List<Uri> uris = new ArrayList<>();
        if (photoUri != null) {
            Analytics.getInstance().logEvent(R.id.FilenNote_D_Click_D_FilenNoteClickUploadPhotos, null);
            uris.add(photoUri);
        }
        if (mIsRightNowHandle) addFilesToContainer(mContainerId, mConfigType, uris, null);
        callback.onFilesSelected(uris);
    }

    public final void launchFilePicker(boolean allowMultiple) {
        if (mFileLauncher != null) {
            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE offers only documents that can be opened
            // as a stream through the content resolver.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"*/*"});
            mFileLauncher.launch(intent, null);
        }
    }

    public final void launchPhotoPicker() {
        // This does nothing unless registerCameraCapture or registerPhotoPicker has been called.
        if (mPhotoLauncher != null) {
            MediaPickRequest req = new MediaPickRequest();
            req.mediaType = ImageMedia.INSTANCE;
            req.mediaType = PhotoMedia.INSTANCE;
            mPhotoLauncher.launch(req, null);
        }
    }

    /**
     * The receiver gets created, progress and fail actions; progress comes from UploadRequestBody.
     * This call replaces the stored receiver, and unregisterUploadReceiver unregisters only the
     * one stored last.
     */
    public final void registerUploadReceiver(BroadcastReceiver receiver) {
        mReceiver = receiver;
        if (mReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(UploadContainerFilesDataService.ACTION_ADD_FILE_CREATED);
            intentFilter.addAction(UploadContainerFilesDataService.ACTION_ADD_FILE_PROGRESS_STATUS);
            intentFilter.addAction(UploadContainerFilesDataService.ACTION_ADD_FILE_FAIL_STATUS);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
        }
    }

    public final void setConfigType(String configType) {
        mConfigType = configType;
    }

    public final void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    public final void setIsRightNowHandle(boolean isRightNowHandle) {
        mIsRightNowHandle = isRightNowHandle;
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public final void unregisterUploadReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }

    /**
     * This receives the URIs picked or captured, possibly an empty list.
     */
    public interface UploadContainerFileCallback {
        void onFilesSelected(List<Uri> imageUris);
    }

    public interface UploadContainerFileIntentCallback {
    }
}
