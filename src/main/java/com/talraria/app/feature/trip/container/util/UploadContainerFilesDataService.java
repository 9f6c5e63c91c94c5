/*
 * A background service that uploads queued container files one container at a time. onCreate sets
 * a static started flag, which UploadContainerFileUtil checks, and registers a local receiver
 * whose add and remove intents arrive in onDataReceived. An add request appends the container id
 * to the FIFO mContainerIds. tryStartUpload posts an UploadFileTask for the head id only while no
 * upload is in flight, passing a Callback. When that callback runs, it clears the in-flight flag,
 * pops the head when appropriate, and calls tryStartUpload again, so the queued ids are handled in
 * turn. A remove request marks the note as discarded. Static helpers build the HTTP client and the
 * upload request.
 */
package com.talraria.app.feature.trip.container.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.util.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UploadContainerFilesDataService extends Service implements ContainerBookingNoteDataReceiver.ContainerBookingNoteDataListener, Const {

    public static final String ACTION_ADD_FILE = "action.add.file";
    public static final String ACTION_REMOVE_FILE = "action.remove.file";
    public static final String ACTION_ADD_FILE_CREATED = "action.add.file.created";
    public static final String ACTION_ADD_FILE_PROGRESS_STATUS = "action.add.file.progress.status";
    public static final String ACTION_ADD_FILE_FAIL_STATUS = "action.add.file.fail.status";
    public static final String ACTION_ADD_FILE_TYPE = "action.add.file.type";

    public static final String DATA_LATEST_CONTAINER_NOTE = "DATA_LATEST_CONTAINER_NOTE";
    public static final String DATA_ADD_FILE = "data.add.file";
    public static final String DATA_ADD_FILE_ID = "data.add.file.id";
    private static final String TAG = "API";

    /**
     * This is true from onCreate until onDestroy. UploadContainerFileUtil polls it to choose
     * between broadcasting and starting the service.
     */
    private static boolean sIsStartService;

    /**
     * This is true from the time an upload task is posted until its callback runs, and it blocks a
     * second concurrent upload.
     */
    private boolean mIsRequesting;

    private ContainerBookingNoteDataReceiver mContainerBookingNoteDataReceiver;

    /**
     * This is a FIFO holding one entry per add request, so the same id can appear more than once;
     * the head is the id being uploaded.
     */
    final List<String> mContainerIds = new ArrayList<>();

    public static void setRequesting(UploadContainerFilesDataService service, boolean is) {
        service.mIsRequesting = is;
    }

    public static void getRequesting(UploadContainerFilesDataService service) {
        boolean isRequesting = service.mIsRequesting;
    }

    public static boolean isServiceStarted() {
        return sIsStartService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIsStartService = true;

        mContainerBookingNoteDataReceiver = new ContainerBookingNoteDataReceiver(UploadContainerFilesDataService.this);
        IntentFilter filter = new IntentFilter(ACTION_ADD_FILE);
        filter.addAction(ACTION_REMOVE_FILE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mContainerBookingNoteDataReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mContainerBookingNoteDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mContainerBookingNoteDataReceiver);
        }

        sIsStartService = false;
    }

    /**
     * The start intent itself is ignored, because work arrives only through local broadcasts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDataReceived(Intent intent) {

        TripContainerRequest.TripContainer container = intent.getParcelableExtra("_trip_container");
        String type = intent.getStringExtra(UploadContainerFilesDataService.ACTION_ADD_FILE_TYPE);
        String containerId = (container == null) ? null : container.id();
        // The intent is processed only when the container parcelable is present and a note for its
        // id already exists in the dictionary.
        ContainerFileNoteDictionary.BookingNoteWrapper latest = (TextUtils.isEmpty(containerId)) ? null : ContainerFileNoteDictionary.getInstance().getNote(containerId);
        String action = intent.getAction();

        if (action == null || TextUtils.isEmpty(action) || latest == null) return;

        switch (action) {
            case ACTION_REMOVE_FILE: {
                ContainerFileNoteDictionary.BookingNoteWrapper note = ContainerFileNoteDictionary.getInstance().getNote(containerId);
                if (note != null) {
                    // The id is not removed from the queue here.
                    note.mStatus = Status.DISCARD;
                }
            }
            break;

            case ACTION_ADD_FILE: {
                // The id is appended even while an upload runs; the running upload's callback
                // picks it up later.
                if (!TextUtils.isEmpty(containerId)) mContainerIds.add(containerId);
                final Callback callback = new Callback() {
                    @Override
                    public void onUploadFinished(String status, ContainerFileNoteDictionary.BookingNoteWrapper wrapper, boolean isSuccess) {

                        // 接到 callback 後，Requesting 狀態刪除
                        setRequesting(UploadContainerFilesDataService.this, false);
                        if (wrapper != null) wrapper.setFreeze(false);

                        // EMPTY comes from tryStartUpload when the head's note is missing. Both
                        // EMPTY and DISCARD drop the head unconditionally.
                        if (status.equals(Status.EMPTY) || status.equals(Status.DISCARD)) {
                            mContainerIds.remove(0);
                        } else {
                            boolean isShouldReload = false;

                            // The head is popped when success is reported with no update, or when
                            // retries are exhausted. Otherwise it stays at the head, so the next
                            // tryStartUpload retries the same id.
                            if ((Status.SUCCESS.equals(status) && !isSuccess) || !wrapper.canRetry()) {
                                // 先取得當前 Upload 資料
                                String currentId = mContainerIds.isEmpty() ? null : mContainerIds.remove(0);
                                String nextId = mContainerIds.isEmpty() ? null : mContainerIds.get(0);
                                // 如果當前 id 和下一個 id 相等，就不 reload
                                isShouldReload = currentId != null && !currentId.equals(nextId);

                                wrapper.resetRetry();
                            }

                            if (isShouldReload) {
                                // The manual retry flag is set for every status except SUCCESS.
                                wrapper.setManualRetry(!(Status.SUCCESS.equals(status)));
                                wrapper.notifyTagListener();
                                wrapper.resetPhotosUploadSize();
                            }
                        }

                        // 這邊也要再去呼叫一次，有可能有新的資料進來要 try start upload
                        setRequesting(UploadContainerFilesDataService.this, tryStartUpload(container, type, this) || mIsRequesting);
                        getRequesting(UploadContainerFilesDataService.this);
                    }
                };

                // Only an add that arrives while the service is idle starts an upload; later adds
                // are just queued.
                if (!mIsRequesting) {
                    setRequesting(UploadContainerFilesDataService.this, tryStartUpload(container, type, callback) || mIsRequesting);
                    // The note of this intent's container, which is not necessarily the head, is
                    // frozen while the upload is in flight.
                    latest.setFreeze(mIsRequesting);
                }
            }
            break;
        }
    }

    /**
     * Returns true only when the service is idle, the queue is non-empty, the container is
     * non-null, the head's note exists and the task is posted. An empty queue returns false
     * without calling back. A missing head note reports EMPTY synchronously so that the head gets
     * popped. The container and type from the triggering intent are used for whatever id is at the
     * head.
     */
    public boolean tryStartUpload(TripContainerRequest.TripContainer container, String type, Callback callback) {
        boolean isNotEmpty = (!mIsRequesting && !mContainerIds.isEmpty() && container != null);
        ContainerFileNoteDictionary.BookingNoteWrapper note = (isNotEmpty) ? ContainerFileNoteDictionary.getInstance().getNote(mContainerIds.get(0)) : null;
        String addId = (isNotEmpty) ? mContainerIds.get(0) : null;

        if (isNotEmpty) {
            isNotEmpty = (note != null && !TextUtils.isEmpty(addId));
            if (!isNotEmpty) callback.onUploadFinished(Status.EMPTY, null, false);
        }

        return isNotEmpty && Util.postDelayedOnNewThread("", new UploadFileTask(UploadContainerFilesDataService.this, note, type, callback, container), 0L);
    }

    public static OkHttpClient createHttpClient() {
        // Connect, read and write timeouts are 30 seconds each, and OkHttp retries on connection
        // failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(com.talraria.core.Queue.STAND_IN);
        builder.retryOnConnectionFailure(true);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        return new OkHttpClient(builder);
    }

    /**
     * Returns null when container is null. The headers carry the app version, authorization,
     * device, language, timezone and, when known, location and server.
     */
    public static Request buildUploadRequest(TripContainerRequest.TripContainer container, String url, RequestBody body) {
        if (container == null) return null;

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "multipart/form-data");
        requestBuilder.addHeader("x-talraria-os", "1");
        requestBuilder.addHeader("x-talraria-version", Helper.appVersionName());
        requestBuilder.addHeader("authorization", RequestApi.getAuthorization());
        requestBuilder.addHeader("x-talraria-deviceid", Helper.getUniquePsuedoID());
        requestBuilder.addHeader("x-talraria-devicemodel", Helper.deviceModel());
        requestBuilder.addHeader("x-talraria-langapp", AppParams.getInstance().getLanguage());
        requestBuilder.addHeader("accept-language", Util.getAcceptLanguage());
        requestBuilder.addHeader("x-talraria-timezone", Util.getTimeZoneId());

        Location location = AppParams.getInstance().getLocation();
        if (location != null) {
            // The location is sent longitude first: longitude 121.5 and latitude 25.0 give
            // "121.5,25.0".
            requestBuilder.addHeader("x-talraria-location", location.getLongitude() + "," + location.getLatitude());
        }

        String endPoint = AppParams.getInstance().getServer();
        if (endPoint != null) {
            requestBuilder.addHeader("x-talraria-server", endPoint);
        }

        // The existing user-agent is removed first so that the request carries a single value.
        requestBuilder.removeHeader("user-agent");
        requestBuilder.addHeader("user-agent", AppParams.getInstance().buildUserAgent());

        requestBuilder.url(url);
        requestBuilder.method("POST", body);

        return requestBuilder.build();
    }

    interface Callback {
        /**
         * status is one of the Status values. The service's implementation names the third
         * argument isSuccess.
         */
        void onUploadFinished(String status, ContainerFileNoteDictionary.BookingNoteWrapper latest, boolean isHasUpdate);
    }

    /**
     * These string constants are passed to Callback and stored in a note's mStatus.
     */
    public @interface Status {
        String SUCCESS = "success";
        String FAIL = "fail";
        String EMPTY = "empty";
        String DISCARD = "discard";
    }
}
