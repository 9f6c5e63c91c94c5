package app.threading

import android.app.job.JobParameters
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import androidx.fragment.app.F_2
import app.components.LazyValue
import app.components.ProviderHolder
import app.components.ResultHolder
import app.concurrency.ResultFuture
import app.concurrency.SemaphoreGuard
import app.concurrency.ThreadPolicyTask
import app.crash.CrashGuard
import app.dispatch2.ChangeEvent
import app.enums.EnumIndex
import app.executor.ExecutorLock
import app.fonts.FontApplier
import app.handlers.ExceptionFilter
import app.holder.TypedHolder
import app.inject.ResultTask
import app.jobs.ChangeListener
import app.jobs.ListenerRegistry
import app.jobs.TaskRequest
import app.launch.TaskLauncher
import app.metadata.ReportState
import app.payment.ConfigHolder
import app.priority.RequestPriority
import app.reports.RequestHandler
import app.runtime.TaskScheduler
import app.runtime.TaskSpec
import app.scheduling.EventHolder
import app.task2.CrashHandlerOwner
import app.task2.CrashReporter
import app.tasks.IndexedTask
import app.text.TextLimiter
import app.tokens.AppCheckToken
import app.tokens.TokenStore
import app.workers.ReportExecutor
import com.facebook.login.t_2
import com.talraria.app.analytics.GAPurchase
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedDeleteOfCollectionsFolder
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedUpdateGroupPermissionOfCollections
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollaboratedUpdateInfoOfCollections
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPoi
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitAddPois
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitDeleteTrip
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitRearrangePoiSequence
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitReplacePoi
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.request.TripRequest
import com.talraria.app.shop.categories.itinerary.ItineraryGoods
import com.talraria.app.util.Util
import com.talraria.core.recyclerview.diff.DiffTripDetailList
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Each kind reads target and payload as the types its branch casts them to. A mismatched pair
 * fails with ClassCastException only when run() executes, not when the runnable is built.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {
    /**
     * This always builds kind 2: run the payload, then let the ExecutorLock schedule its next
     * task.
     */
    constructor(payload: Runnable, target: ExecutorLock) : this(2, target, payload)

    /**
     * The null test and the add happen under the holder's lock. While values is null the task is
     * queued in pending; once the list exists, the task's result is appended at once.
     */
    private fun addOrComplete() {
        val holder = target as ResultHolder
        val task = payload as ResultTask
        synchronized(holder) {
            val res = holder.values
            if (res == null) holder.pending.add(task) else res.add(task.get())
        }
    }

    /**
     * The value is cut to 1024 characters before the comparison. An equal value returns inside the
     * lock, and nothing is submitted.
     */
    private fun storeIfChanged() {
        val owner = target as CrashHandlerOwner
        val value = payload as String
        val state: ReportState = owner.controller.userMetadata
        val sanitized = TextLimiter.truncate(1024, value)
        val reference = state.userId as AtomicMarkableReference<Any?>
        synchronized(reference) {
            val current = reference.reference as String?
            if (sanitized == current) {
                return
            }
            // Reference and mark are set together inside the lock, so a concurrent call cannot
            // slip between the check and the write.
            reference.set(sanitized, true)
        }
        (state.workers as ReportExecutor).worker.submit(IndexedTask(state, 7))
    }

    /**
     * Listeners run while holder.lock is held, each with false as the second argument.
     */
    private fun notifyListeners() {
        val holder = target as ListenerRegistry
        val event = payload as ChangeEvent
        synchronized(holder.lock) {
            for (listener in holder.listeners as ArrayList<ChangeListener>) listener.onChanged(event, false)
        }
    }

    // kind selects which deferred action this runnable performs.
    override fun run() {
        when (kind) {
            0 -> {
                val task = payload as Runnable
                try {
                    // A failure to lower the priority is ignored so the task still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (t: Throwable) {
                }
                task.run()
            }

            1 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }

            2 -> {
                val task = payload as Runnable
                val lock = target as ExecutorLock
                try {
                    task.run()
                } finally {
                    // The finally block schedules the next task even when this one throws. The
                    // exception still propagates.
                    lock.scheduleNext()
                }
            }

            3 -> {
                val store = target as TokenStore
                val preferences = store.storage.preferences as LazyValue
                val tokenType = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val rawToken = (preferences.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                // A type name other than the two known ones throws IllegalArgumentException. The
                // catch below then removes both stored keys, so the same entry is not parsed
                // again. A missing key gives null without touching storage.
                val token: AppCheckToken? = try {
                    if (tokenType != null && rawToken != null) {
                        // Stored type names map to 1-based enum indices.
                        val typeIndex = when (tokenType) {
                            "DEFAULT_APP_CHECK_TOKEN" -> 1
                            "UNKNOWN_APP_CHECK_TOKEN" -> 2
                            else -> throw IllegalArgumentException(
                                "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.$tokenType",
                            )
                        }
                        // Ordinal 0 reads the JSON form with token, receivedAt and expiresIn.
                        // Ordinal 1 reads the raw form, and any other ordinal gives no token.
                        val ordinal = EnumIndex.ordinalOf(typeIndex)
                        if (ordinal != 0) {
                            if (ordinal == 1) AppCheckToken.fromRaw(rawToken) else null
                        } else {
                            try {
                                val json = JSONObject(rawToken)
                                val tokenValue = json.getString("token")
                                val receivedAt = json.getLong("receivedAt")
                                val expiresIn = json.getLong("expiresIn")
                                AppCheckToken(tokenValue, expiresIn, receivedAt)
                            } catch (e: JSONException) {
                                e.message
                                null
                            }
                        }
                    } else {
                        null
                    }
                } catch (e: IllegalArgumentException) {
                    e.message
                    (preferences.get() as SharedPreferences).edit()
                        .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                        .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                        .apply()
                    null
                }
                // A null result keeps whatever token was already cached. The completion source is
                // still completed with null, so waiters resume either way.
                if (token != null) {
                    store.cachedToken = token
                }
                (payload as TaskCompletionSource<Any?>).setResult(null)
            }

            4 -> {
                (target as FontApplier).onTypeface(payload as Typeface?)
            }

            5 -> {
                val holder = target as ProviderHolder
                val provider = payload as ResultTask
                // This check runs before the lock is taken. A second call finds a provider already
                // set and throws IllegalStateException.
                check(holder.provider === ProviderHolder.EMPTY_PROVIDER) { "provide() can be called only once." }
                // The pending handler is taken and the provider installed in one synchronized
                // block. The handler is then called outside the lock.
                val resultHolder = synchronized(holder) {
                    holder.pendingHandler.also {
                        holder.pendingHandler = null
                        holder.provider = provider
                    }
                }
                resultHolder.onAvailable(provider)
            }

            6 -> {
                addOrComplete()
            }

            7 -> {
                val t = target as ThreadPolicyTask
                // Priority and thread policy are applied to the current thread and not restored
                // afterwards. A null policy keeps the existing StrictMode policy.
                Process.setThreadPriority(t.priority)
                val policy = t.threadPolicy
                policy?.let { StrictMode.setThreadPolicy(it) }
                (payload as Runnable).run()
            }

            8 -> {
                val callable = target as Callable<*>
                val resultFuture = (payload as TypedHolder<*>).value as ResultFuture<Any?>
                try {
                    // Any Exception from call() completes the future exceptionally. An Error is
                    // not caught.
                    resultFuture.set(callable.call())
                } catch (e: Exception) {
                    resultFuture.setException(e)
                }
            }

            9 -> {
                val task = payload as Runnable
                val guard = target as SemaphoreGuard
                val lock: Semaphore = guard.semaphore
                try {
                    task.run()
                } finally {
                    // These run in finally even if the task throws. The permit is released before
                    // runNext, so the next task can acquire it.
                    lock.release()
                    guard.runNext()
                }
            }

            10 -> {
                (target as CrashReporter).recordFlag(payload as String, false)
            }

            11 -> {
                val handler: CrashReporter = (target as CrashHandlerOwner).controller
                val thread = Thread.currentThread()
                // The event time is stored in seconds, so 1700000000123 ms is recorded as
                // 1700000000.
                val now = System.currentTimeMillis()
                val fileMgr: ExceptionFilter? = handler.exceptionFilter
                // Nothing is recorded while the filter exists and its handling flag is set, or
                // when there is no current session id.
                if (fileMgr == null || !(fileMgr.handling as AtomicBoolean).get()) {
                    val sessionId = handler.currentSessionId()
                    if (sessionId != null) {
                        handler.sessionReporter.persistEvent(payload as Throwable, thread, sessionId, "error", now / 1000, false)
                    }
                }
            }

            12 -> {
                storeIfChanged()
            }

            13 -> {
                notifyListeners()
            }

            14 -> ((target as EventHolder).launcher as TaskLauncher).stopTask(
                payload as TaskRequest,
                3,
            )

            15 -> {
                val task = payload as Runnable
                val lock = target as ExecutorLock
                try {
                    task.run()
                } finally {
                    lock.scheduleNext()
                }
            }

            16 -> {
                val handler = target as RequestHandler
                try {
                    val configHolder: ConfigHolder = handler.transport
                    val spec = (configHolder.context as TaskSpec).withPriority(RequestPriority.HIGHEST)
                    // Upload failures are swallowed so the latch is always counted down and
                    // waiting threads are released.
                    TaskScheduler.getInstance().uploader.upload(spec, 1)
                } catch (e: Exception) {
                }
                (payload as CountDownLatch).countDown()
            }

            17 -> {
                val logger = target as t_2
                val bundle = payload as Bundle
                // This is skipped while CrashGuard marks the class as crashing. Any Throwable goes
                // to CrashGuard instead of propagating.
                if (!CrashGuard.isCrashing(t_2::class.java)) {
                    try {
                        logger.b.A(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, t_2::class.java)
                    }
                }
            }

            18 -> {
                GAPurchase.trackPurchase(target as F_2, payload as ItineraryGoods)
            }

            19 -> CollaboratedDeleteOfCollections.removeCollectionsByIds(
                target as CollaboratedDeleteOfCollections,
                payload as JSONObject,
            )

            20 -> {
                val self = target as CollaboratedDeleteOfCollectionsFolder
                val folderId = (payload as JSONObject).optString("collectionsFolderObjectId")
                // optString returns "" for a missing key, so an absent or empty folder id posts
                // nothing.
                if (!TextUtils.isEmpty(folderId)) {
                    Util.postOnMainThread(IndexedTask(self, 16))
                }
            }

            21 -> {
                val self = target as CollaboratedUpdateGroupPermissionOfCollections
                val permission = (payload as JSONObject).optString("permission")
                // The permission is read on this thread, and the notification is posted to the
                // main thread as kind 22.
                Util.postOnMainThread(DispatchRunnable(22, self, permission))
            }

            22 -> CollaboratedUpdateGroupPermissionOfCollections.notifyPermissionChange(
                target as CollaboratedUpdateGroupPermissionOfCollections,
                payload as String?,
            )

            23 -> {
                val self = target as CollaboratedUpdateInfoOfCollections
                val folderName = (payload as JSONObject).optString("folderName")
                // The folder name is read here and handed to the main thread as kind 24. A missing
                // key gives "".
                Util.postOnMainThread(DispatchRunnable(24, self, folderName))
            }

            24 -> CollaboratedUpdateInfoOfCollections.notifyInfoChange(
                target as CollaboratedUpdateInfoOfCollections,
                payload as String?,
            )

            25 -> EmitAddPoi.dispatchPoiAdded(
                target as EmitAddPoi,
                payload as DiffTripDetailList,
            )

            26 -> EmitAddPois.dispatchPoisAdded(
                target as EmitAddPois,
                payload as DiffTripDetailList,
            )

            27 -> EmitDeleteTrip.dispatchTripDeleted(
                target as EmitDeleteTrip,
                payload as TripRequest,
            )

            28 -> EmitRearrangePoiSequence.dispatchPoiSequenceRearranged(
                target as EmitRearrangePoiSequence,
                payload as DiffTripDetailList,
            )

            else -> EmitReplacePoi.dispatchPoiReplaced(
                target as EmitReplacePoi,
                payload as com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper,
            )
        }
    }
}
