package com.talraria.app.core.collaboration.observer.mytrip.api

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback
import android.widget.EditText

import androidx.fragment.app.FragmentManager

import com.facebook.AccessToken
import com.talraria.app.core.collaboration.observer.EmitApi
import com.talraria.app.feature.bookings.modify.BookingModifyActivity
import com.talraria.app.feature.campaign.CampaignDialog
import com.talraria.app.feature.collection.CollectionsFolderSelectorActivity
import com.talraria.app.feature.collection.enter.CollectionsFragment
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.trip.edit.adapter.tag.HeadAdTag
import com.talraria.app.request.InstallationRequest
import com.talraria.app.view.DirectionView
import com.talraria.app.view.fresco.TalrariaImageView
import com.talraria.core.direction.navi.eval.JSFunction
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.H_2
import com.google.android.material.datepicker.h_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.l_2
import com.google.firebase.storage.i
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.m_2

import appevents.AccessTokenAppId
import appevents.AppEvent
import appevents.AppEventQueue
import appevents.AppEventStore
import appevents.EventsLogger
import appevents.FlushBehavior
import appevents.FlushReason
import appevents.SessionEventsState
import appevents.WorkCancellation
import autologging.EventLogging
import autologging.PeriodicReporter
import callbacks.ValueListener
import crashshield.CrashShield
import eventbuffer.ProcessedEventsBuffer
import graph.RequestBatch
import graph.RequestCallback
import graph.RequestResult
import graph.Sdk
import graph.TokenManager
import graph.TokenRefreshCallback
import holders.ValueHolder
import intents.IntentHandler
import lifecycle.ActivityLifecycleListeners
import listeners.ListenerRegistry
import settings.FlushBehaviorSettings
import tasks.ReportTask
import tracking.ViewInputTracker
import workmanager.WorkManagerHandle

import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Runnable whose type code picks one action; target and payload are cast to whatever that action
 * needs. A mismatched pair throws ClassCastException inside run(). Any type code outside 0..28
 * falls to the else branch, which expects a PeriodicReporter and a ReportTask.
 */
class TaskDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {
    /**
     * Shortcut for type 28, which logs an event named str with the bundle as its parameters.
     */
    constructor(bundle: Bundle, str: String) : this(28, bundle, str)

    /**
     * Adds the event under the collection lock. The event is not added when the collection has no
     * state for this app id.
     */
    private fun enqueueAppEvent() {
        val appId = target as AccessTokenAppId
        val event = payload as AppEvent
        // Does nothing once CrashShield has flagged the class. Any throwable is reported to
        // CrashShield instead of escaping run().
        if (!CrashShield.isObjectCrashing(AppEventQueue::class.java)) {
            try {
                val collection = AppEventQueue.appEventCollection
                synchronized(collection) {
                    val state = collection.getSessionEventsState(appId)
                    if (state != null) {
                        state.addEvent(event)
                    }
                }
                // Flush right away once enough events piled up, otherwise make sure a delayed flush is pending
                if (FlushBehaviorSettings.getFlushBehavior() != FlushBehavior.EXPLICIT_ONLY &&
                    AppEventQueue.appEventCollection.getEventCount() > 100
                ) {
                    // Past 100 buffered events an immediate flush is forced, unless flushing is
                    // explicit-only.
                    AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                } else if (AppEventQueue.scheduledFuture == null) {
                    // Otherwise a flush is scheduled 15 seconds out, but only if none is pending.
                    // An existing schedule is never pushed back.
                    AppEventQueue.scheduledFuture = AppEventQueue.singleThreadExecutor.schedule(
                        AppEventQueue.flushRunnable,
                        15L,
                        TimeUnit.SECONDS
                    )
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, AppEventQueue::class.java)
            }
        }
    }

    override fun run() {
        when (type) {
            0 -> {
                EmitUpdateCustomTripCover.emitCover(target as EmitUpdateCustomTripCover, payload as String)
            }
            1 -> {
                EmitUpdateDefaultTripCover.emitCover(target as EmitUpdateDefaultTripCover, payload as String)
            }
            2 -> {
                EmitUpdatePermissionOfGroup.emitPermission(target as EmitUpdatePermissionOfGroup, payload as JSONObject)
            }
            3 -> {
                BookingModifyActivity.handleModifyResult(target as BookingModifyActivity, payload as Array<Any?>)
            }
            4 -> {
                val fragmentManager = payload as FragmentManager
                val dialog = target as CampaignDialog
                try {
                    // show() throws IllegalStateException when the fragment manager can no longer
                    // commit, for example after its state is saved. The dialog is then just not
                    // shown.
                    dialog.show(fragmentManager, "")
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            5 -> {
                CollectionsFolderSelectorActivity.showFolders(
                    target as CollectionsFolderSelectorActivity,
                    payload as List<Any?>
                )
            }
            6 -> {
                val collections = payload as ArrayList<Any?>
                CollectionsFragment.showCollections(target as CollectionsFragment, collections)
            }
            7 -> {
                (target as RequestDirection).handleResponse(payload as String)
            }
            8 -> {
                HeadAdTag.showAd(target as HeadAdTag, payload as String)
            }
            9 -> {
                InstallationRequest.registerInstallation(target as Context, payload as ValueCallback<String>)
            }
            10 -> {
                DirectionView.syncWith(target as DirectionView, payload as DirectionView)
            }
            11 -> {
                (target as TalrariaImageView).setImageURI(payload as String)
            }
            12 -> {
                JSFunction.evaluate(target as JSFunction, payload as String)
            }
            13 -> {
                val watcher = target as h_2
                val layout = watcher.a
                val context = layout.context
                val invalidFormat = context.getString(2131952805)
                // Spaces become non-breaking spaces so the pattern and the example stay on one
                // line in the error text.
                val useLine = String.format(
                    context.getString(2131952807),
                    (payload as String).replace(' ', '\u00a0')
                )
                val exampleFormat = context.getString(2131952806)
                val date = Date(H_2.h().timeInMillis)
                layout.setError(
                    invalidFormat + "\n" + useLine + "\n" +
                        String.format(exampleFormat, watcher.c.format(date).replace(' ', '\u00a0'))
                )
                watcher.a()
            }
            14 -> {
                (target as IntentHandler).handleIntent(payload as Intent)
            }
            15 -> {
                val taskCompletionSource = payload as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                // Any exception fails the task instead of escaping run(), so anyone waiting on the
                // task always gets an outcome.
                try {
                    taskCompletionSource.setResult(messaging.a())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            16 -> {
                val taskCompletionSource2 = payload as TaskCompletionSource<Any?>
                val source = target as l_2
                try {
                    // Same as type 15: any exception from the call completes the task with that
                    // exception.
                    taskCompletionSource2.setResult(source.c())
                } catch (e2: Exception) {
                    taskCompletionSource2.setException(e2)
                }
            }
            17 -> {
                val registry = target as ListenerRegistry
                val listener = payload
                // A null listener throws before the lock is taken.
                Preconditions.checkNotNull(listener)
                // The map, the queue and the lifecycle registration are cleared under one lock, so
                // no other thread sees the listener in only some of them.
                synchronized((registry.owner as i).a) {
                    (registry.listenerMap as HashMap<Any?, Any?>).remove(listener)
                    (registry.listenerQueue as ConcurrentLinkedQueue<Any?>).remove(listener)
                    ActivityLifecycleListeners.instance.removeListener(listener)
                }
            }
            18 -> {
                val picker = target as RadialPickerLayout
                picker.J = true
                picker.c = picker.b(picker.L_3, (payload as Array<Boolean>)[0], false)
                picker.c = picker.e(picker.c, picker.getCurrentItemShowing())
                picker.d(picker.c, true, picker.getCurrentItemShowing())
                (picker.e as m_2).Y(picker.c)
            }
            19 -> {
                // Every listener receives the same value from the holder.
                for (listener in target as List<ValueListener>) {
                    listener.onValue((payload as ValueHolder).value)
                }
            }
            20 -> {
                val args = arrayOf<Any?>(payload as JSONObject)
                (target as EmitApi).emit(args)
            }
            21 -> {
                val id = (payload as UUID).toString()
                WorkCancellation.cancelWorkById(target as WorkManagerHandle, id)
            }
            22 -> {
                val callbackPairs = target as ArrayList<Pair<*, *>>
                val batch = payload as RequestBatch
                for (pair in callbackPairs) {
                    val callback = pair.first as RequestCallback
                    callback.onCompleted(pair.second as RequestResult)
                }
                // Apply refreshed token data once the refresh requests have completed
                for (callback in batch.callbacks as ArrayList<TokenRefreshCallback>) {
                    val accessToken = callback.accessToken
                    val refreshResult = callback.refreshResult
                    val permissionsCallSucceeded = callback.permissionsCallSucceeded
                    val permissions = callback.permissions
                    val declinedPermissions = callback.declinedPermissions
                    val expiredPermissions = callback.expiredPermissions
                    val manager = callback.manager
                    val refreshInProgress = manager.tokenRefreshInProgress
                    val newToken = refreshResult.c as String?
                    val expiresAt = refreshResult.a
                    val dataAccessExpiration = refreshResult.d as Long?
                    val graphDomain = refreshResult.e as String?
                    try {
                        val provider = TokenManager.provider
                        if (provider.getInstance().currentAccessToken != null) {
                            val current = provider.getInstance().currentAccessToken
                            // The new token is built only if the current token belongs to the same
                            // user and the refresh produced something: granted permissions, a new
                            // token string, or a nonzero expiry.
                            if (current?.userId == accessToken.userId &&
                                (permissionsCallSucceeded.get() || newToken != null || expiresAt != 0)
                            ) {
                                // An absolute expiry in epoch seconds wins, e.g. a = 1700000000
                                // gives Date(1700000000000). Otherwise b is a lifetime in seconds
                                // from now, e.g. 3600 gives one hour ahead. If both are zero, the
                                // old expiry stays.
                                var expires = accessToken.expires
                                if (refreshResult.a != 0) {
                                    expires = Date(refreshResult.a * 1000L)
                                } else if (refreshResult.b != 0) {
                                    val time = Date().time
                                    expires = Date(refreshResult.b * 1000L + time)
                                }
                                // Each field falls back to the old token's value when the refresh
                                // gave nothing. The three permission sets are replaced only when
                                // the permissions call succeeded.
                                val token = AccessToken(
                                    newToken ?: accessToken.token,
                                    accessToken.applicationId,
                                    accessToken.userId,
                                    if (!permissionsCallSucceeded.get()) accessToken.permissions else permissions,
                                    if (!permissionsCallSucceeded.get()) accessToken.declinedPermissions else declinedPermissions,
                                    if (!permissionsCallSucceeded.get()) accessToken.expiredPermissions else expiredPermissions,
                                    accessToken.source,
                                    expires,
                                    Date(),
                                    if (dataAccessExpiration != null) Date(dataAccessExpiration * 1000L) else accessToken.dataAccessExpirationTime,
                                    graphDomain ?: accessToken.graphDomain
                                )
                                provider.getInstance().setCurrentAccessToken(token, true)
                            }
                        }
                    } finally {
                        // Runs even when building or setting the token throws, so the
                        // refresh-in-progress flag never stays set.
                        refreshInProgress.set(false)
                    }
                }
            }
            23 -> {
                enqueueAppEvent()
            }
            24 -> {
                val appId = target as AccessTokenAppId
                val state = payload as SessionEventsState
                if (!CrashShield.isObjectCrashing(AppEventQueue::class.java)) {
                    try {
                        // Persisting runs under CrashShield, so a failed write is reported rather
                        // than thrown.
                        AppEventStore.persistEvents(appId, state)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, AppEventQueue::class.java)
                    }
                }
            }
            25 -> {
                val context = target as Context
                val logger = payload as EventsLogger
                val bundle = Bundle()
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                // Record which kits are on the classpath as a bitmask and log it when it changes
                var index = 0
                var bitmask = 0
                // classNames and keys are parallel arrays of 11 entries. The loop stops after
                // index 10 because next > 10. Bit i is set when class i loads, e.g. only the first
                // two present gives bitmask 3.
                while (true) {
                    val next = index + 1
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                    }
                    if (next > 10) {
                        val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        // Logs only when the bitmask differs from the stored one, which defaults
                        // to 0. If no kit is present and nothing was stored, nothing is logged.
                        if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                            sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                            logger.logEventImplicitly(bundle, "fb_sdk_initialize")
                        }
                        return
                    }
                    index = next
                }
            }
            26 -> {
                val view = target as View
                val tracker = payload as ViewInputTracker
                if (!CrashShield.isObjectCrashing(ViewInputTracker::class.java)) {
                    try {
                        // Only EditText views are tracked; other views are ignored.
                        if (view is EditText) {
                            tracker.trackView(view)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, ViewInputTracker::class.java)
                    }
                }
            }
            27 -> {
                val processedEvents = payload as List<*>
                val ignoredCodes = ProcessedEventsBuffer.ignoredCodes
                val code = target as Int?
                if (!ignoredCodes.contains(code) && ProcessedEventsBuffer.retryCodes.contains(code)) {
                    // After 5 retries the pending events are dropped and the counter restarts, so
                    // a failing code cannot requeue events forever.
                    if (ProcessedEventsBuffer.retryCount >= 5) {
                        ProcessedEventsBuffer.getPendingEvents().clear()
                        ProcessedEventsBuffer.retryCount = 0
                    } else {
                        // Inserting at index 0 puts the returned events ahead of anything queued
                        // since they were taken.
                        ProcessedEventsBuffer.getPendingEvents().addAll(0, processedEvents as Collection<Nothing>)
                        ProcessedEventsBuffer.retryCount++
                    }
                }
            }
            28 -> {
                val eventName = payload as String
                val bundle = target as Bundle
                if (!CrashShield.isObjectCrashing(EventLogging::class.java)) {
                    try {
                        val context = Sdk.getApplicationContext()
                        // Uses the application context from Sdk and a fresh logger per event.
                        EventsLogger(context, null).logEvent(bundle, eventName)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, EventLogging::class.java)
                    }
                }
            }
            else -> {
                val reporter = target as PeriodicReporter
                val task = payload as ReportTask
                if (!CrashShield.isObjectCrashing(PeriodicReporter::class.java)) {
                    try {
                        try {
                            val current = reporter.timer
                            if (current != null) {
                                // The old timer is cancelled before a new one starts, so at most
                                // one timer per reporter keeps running.
                                current.cancel()
                            }
                            reporter.pendingState = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms at a fixed rate.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            reporter.timer = timer
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, PeriodicReporter::class.java)
                    }
                }
            }
        }
    }
}
