/*
 * A started service that queues text-note uploads and runs them one at a time. Edit and remove
 * broadcasts arrive through a local receiver registered in onCreate. An edit appends the note's id
 * array to textNoteIds, and when nothing is running, processNextTextNote starts a TextNoteUploader
 * for the queue head. The callback given to the uploader drops the head on a final outcome or
 * keeps it for a retry, then starts the next upload, so isRequesting stays true while an uploader
 * is in flight. The companion builds the HTTP client and the request builder with shared headers
 * used by every call.
 */
package com.talraria.app.feature.trip.editor

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talraria.app.AppParams
import com.talraria.app.core.Const
import com.talraria.app.core.RequestApi
import com.talraria.app.request.Member
import com.talraria.app.util.AccountUtil
import com.talraria.app.util.Util
import com.talraria.core.util.Helper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class UploadTextNoteDataService : Service(), TextNoteDataReceiver.TextNoteDataListener, Const {
    private var textNoteReceiver: TextNoteDataReceiver? = null
    /**
     * This is a FIFO of id arrays laid out as trip id, then dictionary key (also sent as day id),
     * then temporary block id; index 0 is the note being uploaded.
     */
    private val textNoteIds: MutableList<Array<String>> = ArrayList()
    private var isRequesting = false

    override fun onIntentReceived(intent: Intent) {
        val member = AccountUtil.getInstance().getMember()
        val action = intent.getAction()
        val textNoteId = intent.getStringArrayExtra(FLAG_DATA_TEXT_NOTE_ID)
        val wrapper = if (textNoteId == null) null else TextNoteDictionary.getInstance()
            .mDictionary.get(textNoteId[1])

        // Broadcasts are ignored without a member from AccountUtil, without an action, or without
        // a note in TextNoteDictionary under the array's second entry; frozen notes are ignored
        // too.
        if (member == null || action == null || TextUtils.isEmpty(action) || wrapper == null) return
        if (wrapper.isFreeze()) return

        // Arrays compare by reference, so these look for the same array instance, not equal
        // contents.
        val indexOf = textNoteIds.indexOf(textNoteId)
        val lastIndexOf = textNoteIds.lastIndexOf(textNoteId)

        if (action.equals(UploadTextNoteDataService.ACTION_EDIT_TEXT_NOTE)) {
            // An array is queued when it is absent or present once. With indexOf and lastIndexOf
            // both 0 it is added; after that they read 0 and 1, and further copies are refused.
            if (textNoteId != null && textNoteId.size > 1 && (indexOf == -1 || indexOf == lastIndexOf)) {
                textNoteIds.add(textNoteId)
            }
            if (!this.isRequesting) {
                // processNextTextNote may call this callback synchronously, and the callback sets
                // isRequesting itself; OR-ing with the field keeps that value instead of
                // overwriting it with false.
                this.isRequesting = this.processNextTextNote(member, object : UploadTextNoteDataService.Callback{
                    override fun onUploadResult(status: String?, textNote: TextNoteDictionary.TextNoteWrapper?, needRetry: Boolean
                    ) {
                        setRequesting(this@UploadTextNoteDataService, false)
                        var shouldCallback = false
                        if (status.equals(UploadTextNoteDataService.Status.EMPTY) || status.equals(
                                UploadTextNoteDataService.Status.DISCARD
                            )) {
                            // EMPTY and DISCARD drop the head without notifying the note.
                            textNoteIds.removeAt(0)
                        } else {
                            val isSuccess = UploadTextNoteDataService.Status.SUCCESS == status
                            // This parses as (success and no retry needed) or retries used up;
                            // either way the head leaves the queue and the retry count is reset.
                            if (isSuccess && !needRetry || !textNote!!.canRetry()) {
                                var current: Array<String>? = null
                                if (textNoteIds.size > 0) {
                                    current = textNoteIds.removeAt(0)
                                }
                                val next = if (textNoteIds.size > 0) textNoteIds[0] else null
                                // Since an array may be queued twice, the note is notified only
                                // when the next head is a different array; otherwise the second
                                // copy uploads next.
                                if (current != null && current !== next) {
                                    shouldCallback = true
                                }
                                textNote!!.resetRetry()
                            } else {
                                // A retryable failure keeps the head in place and broadcasts its
                                // id array, so the processNextTextNote call below sends the same
                                // note again.
                                LocalBroadcastManager.getInstance(this@UploadTextNoteDataService)
                                    .sendBroadcast(
                                        Intent(UploadTextNoteDataService.ACTION_TEXT_NOTE_UPLOAD_FAIL)
                                            .putExtra(
                                                UploadTextNoteDataService.ACTION_TEXT_NOTE_UPLOAD_FAIL,
                                                textNoteIds[0]
                                            )
                                    )
                            }
                            if (shouldCallback) {
                                // Manual retry is flagged when the queue moved on without success,
                                // which here means retries were used up.
                                textNote!!.setManualRetry(!isSuccess)
                                textNote.notifyTagListener()
                                textNote.resetPhotoUploadSize()
                            }
                        }
                        setRequesting(
                            this@UploadTextNoteDataService,
                            processNextTextNote(
                                member,
                                this
                            )
                        )
                        checkRequesting(this@UploadTextNoteDataService)
                    }
                }) || this.isRequesting
            }
        } else if (action.equals(UploadTextNoteDataService.ACTION_REMOVE_TEXT_NOTE) && indexOf > -1) {
            // Removal only marks a queued note as discarded; the uploader checks this status
            // before sending and again after a successful PUT.
            wrapper.mStatus = UploadTextNoteDataService.Status.DISCARD
        }
    }

    /**
     * Returns true only when an uploader was posted. If the head is missing from the dictionary or
     * has an empty key, it reports EMPTY so the callback drops it. It does nothing while
     * requesting or when the queue is empty.
     */
    fun processNextTextNote(member: Member, uploadCallback: Callback): Boolean {
        val isReady = !this.isRequesting && !textNoteIds.isEmpty()
        val textNoteId = if (isReady) textNoteIds[0] else null
        val textNote = if (isReady) TextNoteDictionary.getInstance()
            .mDictionary.get(textNoteId!![1]) else null
        val act = isReady && (textNote != null) && !TextUtils.isEmpty(textNoteId!![1])

        if (isReady && !act) {
            uploadCallback.onUploadResult(UploadTextNoteDataService.Status.EMPTY, null, false)
        }

        // The uploader is only created when the head of the queue can be sent
        return act && Util.postDelayedOnNewThread(
            "",
            TextNoteUploader(
                this,
                textNote!!,
                uploadCallback,
                textNoteId!![0],
                textNoteId[1],
                member,
                textNoteId[2],
                textNoteId
            ),
            0L
        )
    }

    /**
     * Binding is not supported; the service works only in started mode.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    public override fun onCreate() {
        super.onCreate()
        // TextNoteServiceStarter reads this through isStartService to know when broadcasts can be
        // delivered.
        startedFlag = true
        val filter = IntentFilter(UploadTextNoteDataService.ACTION_EDIT_TEXT_NOTE)
        filter.addAction(UploadTextNoteDataService.ACTION_REMOVE_TEXT_NOTE)
        textNoteReceiver = TextNoteDataReceiver(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(textNoteReceiver!!, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (textNoteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(textNoteReceiver!!)
        }
        startedFlag = false
    }

    public override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system redelivers the last intent if the service is killed, but the intent is not
        // read here; work arrives only by broadcast.
        return START_REDELIVER_INTENT
    }

    object Status {
        const val EMPTY: String = "empty"
        const val FAIL: String = "fail"
        const val SUCCESS: String = "success"
        const val DISCARD: String = "discard"
    }

    interface UICallback {
        fun onStart()

        fun onSuccess()

        fun onFailure()
    }

    /**
     * Called with a Status value once per attempt. With SUCCESS and needRetry true, the head stays
     * queued unless retries are used up.
     */
    interface Callback {
        fun onUploadResult(
            status: String?,
            textNote: TextNoteDictionary.TextNoteWrapper?,
            needRetry: Boolean
        )
    }

    companion object {
        const val FLAG_DATA_TEXT_NOTE_ID: String = "flag.data.text.note.id"

        const val ACTION_EDIT_TEXT_NOTE: String = "action.edit.text.note"

        const val ACTION_REMOVE_TEXT_NOTE: String = "action.remove.text.note"

        const val ACTION_TEXT_NOTE_UPLOAD_FAIL: String = "action.upload.fail.text.note"

        const val DATA_UPLOAD_POST_DELAY: Long = 3000

        const val ONCE_MAX_SIZE: Int = 5
        private var startedFlag = false

        val isStartService: Boolean
            get() = startedFlag


        fun checkRequesting(service: UploadTextNoteDataService) {
            val isRequesting = service.isRequesting
        }

        fun setRequesting(
            service: UploadTextNoteDataService,
            isRequesting: Boolean
        ) {
            service.isRequesting = isRequesting
        }

        /**
         * A new client is built on every call, with redirects followed and 30-second connect, read
         * and write timeouts.
         */
        fun createHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().followRedirects(true)
                .addInterceptor(com.talraria.core.Queue.STAND_IN)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build()
        }

        /**
         * Adds the shared app headers and sets the URL, which must be non-null.
         */
        fun createRequestBuilder(url: String?): Request.Builder {
            val params = AppParams.getInstance()
            val builder = Request.Builder()
                .addHeader("Content-Type", "multipart/form-data")
                .addHeader("x-talraria-os", "1")
                .addHeader("x-talraria-version", Helper.appVersionName())
                .addHeader("authorization", RequestApi.authorizationHeader())
                .addHeader("x-talraria-deviceid", Helper.getUniquePsuedoID())
                .addHeader("x-talraria-langapp", AppParams.getLocaleCode())
                .addHeader("accept-language", Util.getAcceptLanguage())
                .addHeader("x-talraria-timezone", Util.getTimeZoneId())
            val geoLocation = params.getLegacyLocation()
            if (geoLocation != null) {
                // Location is sent as longitude before latitude: longitude 13.4 and latitude 52.5
                // give "13.4,52.5".
                builder.addHeader(
                    "x-talraria-location",
                    "" + geoLocation.getLongitude() + "," + geoLocation.getLatitude()
                )
            }
            val serverHeaders = params.getRawServerHeaders()
            if (serverHeaders != null) {
                builder.addHeader("x-talraria-server", serverHeaders)
            }
            // Removing first leaves exactly one user-agent value, the one from buildUserAgent.
            builder.removeHeader("user-agent")
                .addHeader("user-agent", params.buildUserAgent())
                .url(url!!)
            return builder
        }
    }
}
