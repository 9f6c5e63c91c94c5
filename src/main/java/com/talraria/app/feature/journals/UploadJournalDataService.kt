/*
 * Queues journal ids that arrive by local broadcast and uploads them one at a time. dispatchIntent
 * delivers an intent to the service's receiver, starting the service first if needed.
 * onDataReceived appends edited ids to mJournalIds or marks removed ones as discarded.
 * uploadNextJournal posts a JournalPoiUploadTask for the head of the queue. Its Callback pops or
 * keeps that head and then chains to the next upload. mIsRequesting is checked before each start,
 * so no second upload is posted while one is marked in flight.
 */
package com.talraria.app.feature.journals

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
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

class UploadJournalDataService : Service(), JournalDataReceiver.JournalDataListener, Const {

    /**
     * The result is one of the Status strings, and wrapper is null when uploadNextJournal reports
     * EMPTY itself.
     */
    interface Callback {
        fun onResult(result: String, wrapper: JournalDictionary.JournalWrapper?, hasFailedMedia: Boolean)
    }

    interface UICallback {
        fun onStarted(id: String)
        fun onCompleted(id: String)
        fun onFailed(id: String)
    }

    /**
     * The annotation has no members and holds the result string constants in its companion.
     */
    annotation class Status {
        companion object {
            const val SUCCESS: String = "success"
            const val EMPTY: String = "empty"
            const val FAIL: String = "fail"
            const val DISCARD: String = "discard"
        }
    }

    /**
     * onDataReceived adds an id only when it is absent or present once, so through that path an id
     * appears at most twice: at the head being uploaded and once pending.
     */
    internal val mJournalIds = mutableListOf<Int>()
    private var mIsRequesting: Boolean = false
    private var mJournalReceiver: JournalDataReceiver? = null

    companion object {
        const val ACTION_EDIT_JOURNAL: String = "action.edit.journal"
        const val ACTION_REMOVE_JOURNAL: String = "action.remove.journal"
        const val FLAG_DATA_JOURNAL_ID: String = "flag.data.trip.id"
        const val DATA_UPLOAD_POST_DELAY: Long = 3000L
        const val ONCE_MAX_SIZE: Int = 5

        /**
         * Set in onCreate and cleared in onDestroy; dispatchIntent reads it to choose between
         * broadcasting and starting the service.
         */
        private var sIsStartService = false

        fun isServiceStarted(): Boolean = sIsStartService

        /**
         * All three timeouts are 30 seconds, and OkHttp retries failed connections.
         */
        @JvmStatic fun createHttpClient(): OkHttpClient = with(OkHttpClient.Builder()) {
            addInterceptor(com.talraria.core.Queue.STAND_IN)
            retryOnConnectionFailure(true)
            writeTimeout(30_000, TimeUnit.MILLISECONDS)
            readTimeout(30_000, TimeUnit.MILLISECONDS)
            connectTimeout(30_000, TimeUnit.MILLISECONDS)
            build()
        }

        /**
         * The location and server headers are added only when AppParams has a value. user-agent is
         * removed before it is set, so a single value is sent.
         */
        fun newAuthorizedRequestBuilder(url: String): Request.Builder {
            return newMultipartRequestBuilder().apply {
                addHeader("x-talraria-os", "1")
                addHeader("x-talraria-version", Helper.appVersionName())
                addHeader("authorization", RequestApi.authorizationHeader())
                addHeader("x-talraria-deviceid", Helper.getUniquePsuedoID())
                addHeader("x-talraria-langapp", AppParams.getLocaleCode())
                addHeader("accept-language", Util.getAcceptLanguage())
                addHeader("x-talraria-timezone", Util.getTimeZoneId())
                AppParams.getInstance().legacyLocation?.let {
                    addHeader("x-talraria-location", "${it.longitude},${it.latitude}")
                }
                AppParams.getInstance().rawServerHeaders?.let {
                    addHeader("x-talraria-server", it)
                }
                removeHeader("user-agent")
                addHeader("user-agent", AppParams.getInstance().buildUserAgent())
                url(url)
            }
        }

        @JvmStatic fun newMultipartRequestBuilder(): Request.Builder = Request.Builder().apply {
            addHeader("Content-Type", "multipart/form-data")
        }

        /**
         * Runs on a new thread and, while the service is not started, starts it and reposts itself
         * after 300 ms, so the broadcast goes out only once onCreate has registered the receiver.
         */
        @JvmStatic fun dispatchIntent(context: Context, intent: Intent) {
            Util.postOnNewThread("", object : Runnable {
                override fun run() {
                    if (isServiceStarted()) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    } else {
                        // Start the service and try again once its receiver is registered
                        context.startService(Intent(context, UploadJournalDataService::class.java))
                        Util.postDelayedOnNewThread("", this, 300)
                    }
                }
            })
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        sIsStartService = true

        // The receiver gets this service as mCallback and is registered for both actions;
        // onDestroy unregisters it.
        mJournalReceiver = JournalDataReceiver().apply {
            mCallback = this@UploadJournalDataService
        }.also {
            LocalBroadcastManager.getInstance(this).registerReceiver(it, IntentFilter(ACTION_EDIT_JOURNAL).apply {
                addAction(ACTION_REMOVE_JOURNAL)
            })
        }
    }

    /**
     * If the process is killed, Android restarts the service and redelivers the last intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        START_REDELIVER_INTENT

    override fun onDestroy() {
        super.onDestroy()

        mJournalReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        sIsStartService = false
    }

    override fun onDataReceived(intent: Intent) {
        val currentMember = AccountUtil.getInstance().getMember()
        val action = intent.getAction()
        val journalId = intent.getIntExtra(FLAG_DATA_JOURNAL_ID, -1)
        val journalWrapper = JournalDictionary.getInstance().findJournalWrapper(journalId.toString())

        // The broadcast is ignored when there is no member, no action, an id with no wrapper (a
        // missing extra gives -1) or a frozen wrapper.
        if (currentMember == null || action.isNullOrEmpty() || journalWrapper == null || journalWrapper.isFreeze) {
            return
        }

        // Both indices are read before the queue changes. Equal indices mean the id is queued
        // once, and -1 means it is not queued.
        val idIndexOf = mJournalIds.indexOf(journalId)
        val idLastIndexOf = mJournalIds.lastIndexOf(journalId)
        mJournalIds.size

        when (action)
        {
            ACTION_EDIT_JOURNAL ->
            {
                // With queue [7], editing 7 gives indices 0 and 0 and yields [7, 7]. A third edit
                // finds 0 and 1 and is dropped.
                if (journalId > 0 && (idIndexOf == -1 || idIndexOf == idLastIndexOf)) {
                    // Queue the id unless it is already queued more than once
                    mJournalIds.add(journalId)
                }
                mJournalIds.size

                // uploadNextJournal may call onResult synchronously with EMPTY, which can already
                // start the next upload and set mIsRequesting. The OR keeps that true value from
                // being overwritten by this call's false.
                if (!mIsRequesting) {
                    mIsRequesting = uploadNextJournal(currentMember, object :
                        Callback {
                        override fun onResult(result: String, wrapper: JournalDictionary.JournalWrapper?, hasFailedMedia: Boolean) {
                            mIsRequesting = false

                            when (result) {
                                Status.EMPTY, Status.DISCARD -> {
                                    // Nothing to upload for this id, remove it from the queue
                                    mJournalIds.removeAt(0)
                                }
                                else -> {
                                    var isEditTask = false
                                    val isSuccess = Status.SUCCESS == result
                                    // A retry is wanted when the result was not SUCCESS or media
                                    // failed. While canRetry allows it, the head stays in place
                                    // and the next uploadNextJournal picks the same id again.
                                    val needContinue = !isSuccess || hasFailedMedia
                                    if (needContinue && wrapper!!.canRetry()) {
                                        // Still have retry chance
                                    } else {
                                        // Otherwise the head is dropped. isEditTask is true unless
                                        // the same id is queued right behind it: [7, 7] becomes
                                        // [7] and gives false, while [7, 9] gives true.
                                        val finishedId = if (mJournalIds.isNotEmpty()) {
                                            mJournalIds.removeAt(0)
                                        } else {
                                            -1
                                        }
                                        val oldInProcessId = (mJournalIds.getOrNull(0) ?: -1)
                                        isEditTask = (finishedId != -1 && finishedId != oldInProcessId)
                                        wrapper!!.resetRetry()
                                    }
                                    if (isEditTask) {
                                        // Tag and upload size are reset only for an id that leaves
                                        // the queue, not for one that is waiting to be uploaded
                                        // again.
                                        wrapper!!.setManualRetry(!isSuccess) // Failed Task needs manual retry
                                        wrapper.notifyTagChanged()
                                        wrapper.resetPhotosUploadSize()
                                    }
                                }
                            }
                            mJournalIds.size

                            // The callback passes itself on, so each result starts the next upload
                            // until the queue empties or posting fails.
                            mIsRequesting = uploadNextJournal(currentMember, this) || mIsRequesting
                        }
                    }) || mIsRequesting
                }
            }
            ACTION_REMOVE_JOURNAL ->
            {
                val wrapper = JournalDictionary.getInstance()
                    .findJournalWrapper(journalId.toString())

                // A remove only marks a queued wrapper as DISCARD, and the id is not taken out of
                // mJournalIds here.
                if (wrapper != null && idIndexOf > -1) {
                    wrapper.mStatus = Status.DISCARD
                }
            }
        }
    }

    /**
     * Returns true only when a task was posted for the head id. A running upload or an empty queue
     * returns false with no callback. A head id with no wrapper, or one that is not positive, is
     * reported as EMPTY synchronously, so the callback pops it.
     */
    fun uploadNextJournal(currentMember: Member, callback: Callback): Boolean
    {
        var hasNext: Boolean = (!mIsRequesting && mJournalIds.isNotEmpty())
        var journalId = 0
        var journalWrapper : JournalDictionary.JournalWrapper? = null

        if (hasNext) {
            journalId = mJournalIds[0]
            journalWrapper = JournalDictionary.getInstance()
                .findJournalWrapper(journalId.toString())
            hasNext = (journalWrapper != null && journalId > 0)

            if (!hasNext) {
                callback.onResult(Status.EMPTY, null, false)
            }
        }

        return hasNext && Util.postDelayedOnNewThread(
            "",
            JournalPoiUploadTask(
                this@UploadJournalDataService,
                journalWrapper!!,
                callback,
                currentMember,
                journalId
            ),
            0
        )
    }
}
