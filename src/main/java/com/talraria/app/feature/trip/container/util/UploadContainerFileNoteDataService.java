/*
 * Runs as a background service that processes queued note ids one at a time. Callers go through
 * sendIntentOrStartService, which sends a local broadcast once the service is running, or
 * otherwise starts it and retries until onCreate has registered the receiver. An edit broadcast
 * queues a note id in mNoteIds and, when nothing is in flight, calls uploadNextNote, which posts
 * an UploadFailCallback work item for the head id. The callback handed to it dequeues or keeps
 * that id, updates the note wrapper, broadcasts a file-updated event and chains the next item.
 * mIsRequesting keeps to one item in flight, and the static sIsStartService flag tracks whether
 * the service is alive.
 */
package com.talraria.app.feature.trip.container.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.talraria.app.AppParams;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.util.Helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UploadContainerFileNoteDataService extends Service implements ContainerBookingNoteDataReceiver.ContainerBookingNoteDataListener, Const {

    /**
     * Assigned in the static block, so it is not a compile-time constant and cannot label a switch
     * case; onDataReceived matches the same literal instead, so the two must change together.
     */
    public static final String ACTION_EDIT_TEXT_NOTE;
    public static final String ACTION_REMOVE_TEXT_NOTE = "action.remove.text.note";
    public static final String ACTION_EDIT_TEXT_NOTE_FAIL_STATUS = "action.edit.text.note.fail.status";

    /**
     * Extra key under which the note id arrives in onDataReceived.
     */
    public static final String FLAG_DATA_TEXT_NOTE_ID = "flag.data.trip.id";
    public static final int ONCE_MAX_SIZE = 5;
    public static final long DATA_UPLOAD_POST_DELAY = 3000;
    public static final String DATA_LATEST_CONTAINER_NOTE = "DATA_LATEST_CONTAINER_NOTE";

    private static final String TAG = "API";

    static {
        ACTION_EDIT_TEXT_NOTE = "action.text.note";
    }

    /**
     * True from onCreate until onDestroy; sendIntentOrStartService relies on it to know that the
     * receiver is registered.
     */
    private static boolean sIsStartService;
    /**
     * FIFO queue of note ids, where index 0 is the id being handled. An id is added only when
     * absent or present once, so no id is ever queued more than twice.
     */
    final List<String> mNoteIds = new ArrayList<>();
    /**
     * True from the moment a work item is posted until its callback runs; the callback clears it
     * before chaining the next item.
     */
    private boolean mIsRequesting;
    private ContainerBookingNoteDataReceiver mContainerBookingNoteDataReceiver;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, since work reaches the service only through local broadcasts.
        return null;
    }

    public static boolean isStartService() {
        return sIsStartService;
    }

    /**
     * Each call builds a new client with 30-second connect, read and write timeouts and retry on
     * connection failure.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(com.talraria.core.Queue.STAND_IN);
        builder.retryOnConnectionFailure(true);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        return new OkHttpClient(builder);
    }

    /**
     * Returns a builder with the app's common headers and the URL set, leaving the method and body
     * to the caller. The location and server headers are added only when those values are set.
     */
    public static Request.Builder createRequestBuilder(String url) {
        final Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-Type", "multipart/form-data");
        builder.addHeader("x-talraria-os", "1");
        builder.addHeader("x-talraria-version", Helper.appVersionName());

        builder.addHeader("authorization", RequestApi.getAuthorization());

        builder.addHeader("x-talraria-deviceid", Helper.getUniquePsuedoID());
        builder.addHeader("x-talraria-devicemodel", Helper.deviceModel());

        builder.addHeader("x-talraria-langapp", AppParams.getInstance().getLanguage());
        builder.addHeader("accept-language", Util.getAcceptLanguage());
        builder.addHeader("x-talraria-timezone", Util.getTimeZoneId());

        Location location = AppParams.getInstance().getLocation();
        if (null != location) {
            // Longitude comes first, then latitude, for example 13.4,52.5.
            builder.addHeader("x-talraria-location", location.getLongitude() + "," + location.getLatitude());
        }

        String route = AppParams.getInstance().getServer();
        if (null != route) {
            builder.addHeader("x-talraria-server", route);
        }

        // addHeader appends rather than replaces, so removing first leaves a single user-agent
        // value.
        builder.removeHeader("user-agent");
        builder.addHeader("user-agent", AppParams.getInstance().buildUserAgent());


        builder.url(url);
        return builder;
    }

    /**
     * Runs on a new thread. If the service is up, the intent is broadcast locally at once;
     * otherwise it is sent later, once a retry finds the flag set.
     */
    public static final void sendIntentOrStartService(final Context context, final Intent intent) {
        Util.postOnNewThread("", new Runnable() {
            @Override
            public void run() {
                if (UploadContainerFileNoteDataService.isStartService()) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    // Start the service, then retry until it is registered for broadcasts
                    context.startService(new Intent(context, UploadContainerFileNoteDataService.class));
                    // Reposting the same Runnable re-checks the flag every 300 ms. Each retry that
                    // still finds the flag clear calls startService again, which for a service
                    // already started only delivers another start command.
                    Util.postDelayedOnNewThread("", this, 300);
                }
            }
        });
    }

    /**
     * Called for both registered actions. It needs the container, the file entry, a non-empty
     * action and a known note wrapper; a frozen wrapper makes the whole broadcast a no-op,
     * removals included.
     */
    @Override
    public final void onDataReceived(Intent intent) {
        final TripContainerRequest.TripContainer tripContainer = intent.getParcelableExtra("_trip_container");
        final ContainerFilesRequest.ContainerFile entryData = intent.getParcelableExtra("_ENTRY_DATA");
        final String action = intent.getAction();

        final String noteId = intent.getStringExtra(FLAG_DATA_TEXT_NOTE_ID);
        final ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper = ContainerFileNoteDictionary.getInstance().getNote(noteId);

        if (null == tripContainer || null == entryData || null == action || TextUtils.isEmpty(action) || null == noteWrapper || noteWrapper.isFreeze()) {
            return;
        }

        final int indexFirstId;
        final int indexLastId;
        // Taken before the queue changes, these positions tell whether the id is absent, queued
        // once or queued twice.
        indexFirstId = mNoteIds.indexOf(noteId);
        indexLastId = mNoteIds.lastIndexOf(noteId);

        mNoteIds.size();

        switch (action) {
            // For an edit, an upload starts only if none is in flight; otherwise the running chain
            // reaches the queued id later.
            case "action.text.note": {
                // Queue the note id; an id already queued may be queued once more
                if (!TextUtils.isEmpty(noteId)) {
                    if (-1 == indexFirstId || indexFirstId == indexLastId) {
                        mNoteIds.add(noteId);
                    }
                }

                mNoteIds.size();

                if (!mIsRequesting) {
                    // This one callback is reused for every chained item by passing itself on, so
                    // it keeps the container and entry of the broadcast that began the chain, and
                    // noteWrapper stays that first broadcast's wrapper.
                    mIsRequesting = uploadNextNote(tripContainer, entryData, new UploadContainerFileNoteDataService.Callback() {
                        @Override
                        public void handleResult(@UploadContainerFileNoteDataService.Status String status, ContainerFileNoteDictionary.BookingNoteWrapper resultWrapper, boolean isRemoveNextId) {
                            // Cleared first so that the uploadNextNote call at the end of this
                            // callback passes its own !mIsRequesting check.
                            setRequesting(UploadContainerFileNoteDataService.this, false);
                            noteWrapper.setFreeze(false);

                            // EMPTY is reported by uploadNextNote when the head id has no wrapper.
                            // For EMPTY or DISCARD the head is dropped and listeners get a
                            // file-updated broadcast with status false.
                            if (Status.EMPTY.equals(status) || Status.DISCARD.equals(status)) {
                                mNoteIds.remove(0);

                                if (entryData != null) {
                                    broadcastFileUpdated(entryData, false);
                                }

                            } else {
                                final boolean isSuccess = Status.SUCCESS.equals(status);
                                final boolean needReset;

                                // The head is dequeued on success when isRemoveNextId is false, or
                                // whenever the wrapper has no retries left. Otherwise it stays at
                                // index 0 and is retried by the uploadNextNote call below.
                                if ((isSuccess && !isRemoveNextId) || !resultWrapper.canRetry()) {
                                    String removeId = mNoteIds.isEmpty() ? null : mNoteIds.remove(0);
                                    String nextId = mNoteIds.isEmpty() ? null : mNoteIds.get(0);

                                    // A reset happens only when the removed id is not queued again
                                    // right behind it. For example, with queue [a, a], removing
                                    // the first a leaves next a, so there is no reset and the
                                    // second copy goes next; with [a, b], a is reset.
                                    needReset = null != removeId && !removeId.equals(nextId);
                                    resultWrapper.resetRetry();
                                } else {
                                    needReset = false;
                                }

                                if (needReset) {
                                    // Manual retry is flagged only for a failure that ran out of
                                    // retries, since a reset without success implies canRetry was
                                    // false.
                                    resultWrapper.setManualRetry(!isSuccess);
                                    resultWrapper.notifyTagListener();
                                    resultWrapper.resetPhotosUploadSize();
                                }

                                // Only a success sends the status-false update here; a failure
                                // sends none.
                                if (Status.SUCCESS.equals(status)) {
                                    broadcastFileUpdated(entryData, false);
                                }
                            }

                            mNoteIds.size();

                            // The || keeps the flag true when the synchronous EMPTY path inside
                            // uploadNextNote has already run this callback again and started a
                            // later item.
                            setRequesting(UploadContainerFileNoteDataService.this, uploadNextNote(tripContainer, entryData, this) || mIsRequesting);

                            checkRequesting(UploadContainerFileNoteDataService.this);
                        }
                    }) || mIsRequesting;
                    // The wrapper of the triggering note stays frozen while an item is in flight,
                    // so further broadcasts for it are ignored until the callback unfreezes it.
                    noteWrapper.setFreeze(mIsRequesting);

                    // Sent after every edit that found nothing in flight, even when no item could
                    // be posted.
                    broadcastFileUpdated(entryData, true);
                }
            }
            break;
            // Marks the wrapper as discarded only while its id is queued; the id itself is not
            // taken out of mNoteIds here.
            case ACTION_REMOVE_TEXT_NOTE: {
                final ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper2 = ContainerFileNoteDictionary.getInstance().getNote(noteId);

                if (null != noteWrapper2 && indexFirstId > -1) {
                    noteWrapper2.mStatus = Status.DISCARD;
                }
            }
            break;
        }
    }

    public static void setRequesting(final UploadContainerFileNoteDataService receiver, boolean isRequesting) {
        receiver.mIsRequesting = isRequesting;
    }

    /**
     * Posts a work item for the head id only when nothing is in flight, the queue is non-empty and
     * both container and entry are given, and returns whether it posted. If the head id has no
     * wrapper, it reports EMPTY to the callback synchronously before returning false.
     */
    public final boolean uploadNextNote(final TripContainerRequest.TripContainer tripContainer, final ContainerFilesRequest.ContainerFile entryData, final Callback callback) {
        boolean canUpload = !mIsRequesting && !mNoteIds.isEmpty() && null != tripContainer && null != entryData;

        final String noteId;
        final ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper;

        if (canUpload) {
            noteId = mNoteIds.get(0);
            noteWrapper = ContainerFileNoteDictionary.getInstance().getNote(noteId);
            canUpload = null != noteWrapper && !TextUtils.isEmpty(noteId);
            if (!canUpload) {
                callback.handleResult(Status.EMPTY, null, false);
            }
        } else {
            noteId = null;
            noteWrapper = null;
        }

        // The head id stays queued here; the callback dequeues it once the result is known.
        return canUpload && Util.postDelayedOnNewThread("", new UploadFailCallback(this, noteWrapper, callback, tripContainer, noteId, entryData), 0);
    }

    /**
     * Status true is sent when an edit finds nothing in flight, and false after a success, an
     * empty head or a discard.
     */
    public final void broadcastFileUpdated(final ContainerFilesRequest.ContainerFile entryData, final boolean status) {
        if (entryData != null) {
            Intent intent = new Intent("_ACTION_FILE_UPDATED")
                    .putExtra("_ACTION_FILE_DATA", entryData)
                    .putExtra("_ACTION_FILE_DATA_STATUS", status);
            LocalBroadcastManager.getInstance(UploadContainerFileNoteDataService.this).sendBroadcast(intent);
        }
    }

    public static void checkRequesting(final UploadContainerFileNoteDataService receiver) {
        boolean isRequesting = receiver.mIsRequesting;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Setting this lets sendIntentOrStartService stop retrying and broadcast directly.
        sIsStartService = true;
        mContainerBookingNoteDataReceiver = new ContainerBookingNoteDataReceiver(this);
        // Only the edit and remove actions are registered, so only they reach onDataReceived.
        IntentFilter intentFilter = new IntentFilter(UploadContainerFileNoteDataService.ACTION_EDIT_TEXT_NOTE);
        intentFilter.addAction(UploadContainerFileNoteDataService.ACTION_REMOVE_TEXT_NOTE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mContainerBookingNoteDataReceiver, intentFilter);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent itself is ignored because work arrives by broadcast. mNoteIds lives only in
        // memory, so it starts empty after any restart.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (null != mContainerBookingNoteDataReceiver) {
            LocalBroadcastManager.getInstance(UploadContainerFileNoteDataService.this).unregisterReceiver(mContainerBookingNoteDataReceiver);
        }

        // Cleared so that later callers start the service again instead of broadcasting to a
        // receiver that has been removed.
        sIsStartService = false;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Status.EMPTY, Status.DISCARD, Status.SUCCESS, Status.FAIL})
    public @interface Status {
        String EMPTY = "empty";
        String DISCARD = "discard";
        String SUCCESS = "success";
        String FAIL = "fail";
    }

    interface Callback {
        /**
         * On success, isRemoveNextId set to true keeps the head id queued for another pass while
         * the wrapper can still retry.
         */
        void handleResult(@Status String status, ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper, boolean isRemoveNextId);
    }

    public interface UICallback {
        void onStart();

        void onComplete();

        void onFailure();
    }
}
