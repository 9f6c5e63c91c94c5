package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import com.talraria.app.core.RequestApi
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdateTripInfo
import com.talraria.app.enumerated.ReqCode
import com.talraria.app.feature.invite.enter.ApiCallbackRouter
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime
import com.talraria.app.feature.trip.route.TripRouteActivity
import com.talraria.app.feature.trip.route.falcon.FalconRequest
import com.talraria.app.request.TripRequest
import com.talraria.app.util.MaterialDialogUtil
import com.talraria.app.util.Util
import com.talraria.core.ImageUploadRequest
import com.talraria.core.UploadRequest
import com.talraria.core.direction.navi.result.StepsForWeb
import app.task2.StreamUtils
import config.ProcessorRegistry
import app.crash.CrashGuard
import decorate.DecoratingBackend
import event.DeliveryContext
import event.PendingEvent
import metadata.RolloutStore
import model.FeatureReporter
import model.ModelTask
import org.json.JSONObject
import app.parse.MultiplexAdapter
import prediction.EventPredictor
import prediction.PredictionFeatures
import prediction.PredictionLogger
import report.ReportState
import schedule.ScheduleCallback
import scheduling.WorkScheduler
import scheduling.WorkerUtils
import app.util2.AppIdProvider
import store.GuardedStore
import utility.FeatureUtils
import app.dispatch2.ChangeEvent
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * One Runnable holding four untyped slots; kind selects the branch and how each slot is cast. A
 * slot of the wrong type fails with ClassCastException only when run() executes, not at
 * construction.
 */
class TaggedRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val deliveryContext = second as DeliveryContext
                val callback = third as ScheduleCallback
                val event = fourth as PendingEvent
                val scheduler = first as EventScheduler
                val log = EventScheduler.LOGGER
                try {
                    // An unknown backend, or any exception from lookup, decorating or the guarded
                    // run, is passed to the callback instead of propagating.
                    val backend = scheduler.backendRegistry.lookup(deliveryContext.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + deliveryContext.backendName + "' is not registered"
                        log.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        val decorated = (backend as DecoratingBackend).decorate(event)
                        (scheduler.guard as GuardedStore).runGuarded(GuardedTask(scheduler, deliveryContext, decorated, 0))
                        // A null argument means success and is reached only after runGuarded
                        // returns.
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    log.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
            1 -> {
                val rs = first as ReportState
                // The user id is written only when the marked reference holds a value. An empty
                // keys map or an empty rollouts list skips its write.
                val reference = (rs.userIdRef as AtomicMarkableReference<*>).reference as String?
                val sessionId = second as String
                val store = rs.store as RolloutStore
                if (reference != null) store.writeUserId(sessionId, (rs.userIdRef as AtomicMarkableReference<*>).reference as String?)
                val keys = third as Map<*, *>
                if (keys.isNotEmpty()) store.writeKeys(sessionId, keys, false)
                val rollouts = fourth as List<*>
                if (rollouts.isNotEmpty()) {
                    val file = store.fileStore.sessionFile(sessionId, "rollouts-state")
                    if (rollouts.isEmpty()) {
                        RolloutStore.deleteWithMessage(file, "Rollout state is empty for session: $sessionId")
                    } else {
                        var writer: Writer? = null
                        try {
                            val json = RolloutStore.toJson(rollouts)
                            // The session's "rollouts-state" file receives the JSON in
                            // RolloutStore.CHARSET. Closing happens in finally, so the writer is
                            // released whether or not the write succeeded.
                            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), RolloutStore.CHARSET))
                            writer.write(json)
                            writer.flush()
                        } catch (e: Exception) {
                            // an unwritable rollout state is removed rather than left half-written
                            RolloutStore.deleteQuietly(file)
                        } finally {
                            StreamUtils.closeQuietly(writer)
                        }
                    }
                }
            }
            2 -> {
                val schedulers = first as List<WorkScheduler>
                // Every scheduler cancels this spec id before scheduling runs over the same
                // scheduler list.
                for (scheduler in schedulers) scheduler.cancel((second as ChangeEvent).workSpecId)
                WorkerUtils.schedule(third as ProcessorRegistry, fourth as WorkDatabase, schedulers)
            }
            3 -> EmitUpdateTripInfo.notifyTripInfoUpdated(first as EmitUpdateTripInfo, second as String, third as String, fourth as String)
            4 -> (first as RequestDirection).onRequestApiResult(second as Context, third as ReqCode, fourth as StepsForWeb)
            5 -> CountDurationTime.dispatchResult(first as CountDurationTime, second as PoiInTripWrapper, third as PoiInTripWrapper, fourth as PoiInTripWrapper)
            6 -> MaterialDialogUtil.createDialogBuilder(third as Activity, second as String, MultiplexAdapter(17)).apply {
                dismissListener = fourth as DialogInterface.OnDismissListener
            }.build().also { (first as MaterialDialogUtil).putDialog(second as String, it) }
            7 -> (first as TripRouteActivity).scheduleFlightAlarm(second as Context, third as TripRequest, fourth as FalconRequest.FalconPart)
            // Width -1 is MATCH_PARENT. Height is the screen minus the text view, action bar and
            // status bar. For example, 2000 − 120 − 150 − 80 gives 1650 px. The text view must
            // already be measured, or its measuredHeight counts as 0.
            8 -> (first as ViewPager2).setLayoutParams(LinearLayout.LayoutParams(-1, (second as DisplayMetrics).heightPixels - (third as TextView).measuredHeight - Util.getActionBarHeight(fourth as Context) - Util.getStatusBarHeight(fourth as Context)))
            9 -> (first as Context).let {
                val api = RequestApi(it, second as String, UploadRequest.CommitResult::class.java, third as ApiCallbackRouter)
                api.assignRequestForm(Any())
                api.loadForReqCode(fourth as ReqCode)
            }
            10 -> ImageUploadRequest.forwardUploadResult(first as ImageUploadRequest, second as ImageUploadRequest.ImageUploadCallback, third as String, fourth as ImageUploadRequest)
            else -> {
                val req = first as JSONObject
                val eventName = second as String
                val predictor = third as EventPredictor
                val traceTag = fourth as String
                // Nothing runs while CrashGuard shields EventPredictor. The inner catch swallows
                // every Exception, so only Errors reach reportCrash.
                if (!CrashGuard.isShielded(EventPredictor::class.java)) {
                    try {
                        try {
                            // The app name is lower-cased with the default locale before it feeds
                            // both feature sets.
                            val appName = FeatureUtils.appName(AppIdProvider.applicationContext()).lowercase(Locale.getDefault())
                            val dense = PredictionFeatures.denseFeatures(appName, req)
                            val hashed = PredictionFeatures.textFeature(eventName, predictor.screenName, appName)
                            // Without dense features no prediction is made.
                            if (dense != null) {
                                val predicted = FeatureReporter.predict(ModelTask.MTML_APP_EVENT_PREDICTION, arrayOf(dense), arrayOf(hashed))
                                if (predicted != null) {
                                    // Only the first result is used. It is always logged, but
                                    // "other" is never processed further.
                                    val prediction = predicted[0]
                                    PredictionLogger.record(traceTag, prediction)
                                    if (prediction != "other") PredictionFeatures.processPrediction(prediction, eventName, dense)
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (t: Throwable) { CrashGuard.reportCrash(t, EventPredictor::class.java) }
                }
            }
        }
    }
}
