/*
 * Turns a trip's points of interest into delayed background jobs that register a geofence around
 * each point once its planned visit begins. onReceive groups the points by day and walks each day
 * in sorted order. As it goes it builds a planned arrival time from the day's start, stay times,
 * time-zone differences and transport times, and enqueues a one-time work request tagged with the
 * objectId for each point still in the future. It first cancels earlier work for the same ids and
 * asks the geofencing client to remove geofences with those ids. The nested worker reads a point's
 * coordinates and stay time and registers a geofence lasting that long, delivered to
 * GeofenceBroadcastReceiver.
 */
package com.talraria.app.feature.alarm

import comparators.OpenDayComparator
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talraria.app.feature.receivers.GeofenceBroadcastReceiver
import com.talraria.app.request.POIInTripRequest
import com.talraria.app.request.TripRequest
import com.talraria.app.util.NetworkMgr
import com.talraria.core.Result
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.math.max

open class CheckPOIAlarm : BroadcastReceiver() {
    companion object {
        private const val TAG = "CheckPOI"
        const val ACTION_CHECK_POI = "ACTION_CHECK_POI"
        /**
         * Extra keys read in onReceive: the POI list, the TripRequest and an ActionType int.
         */
        const val ACTION_DATA_POIS = "ACTION_DATA_POIS"
        const val ACTION_DATA_TRIP = "ACTION_DATA_TRIP"
        const val ACTION_DATA_TYPE = "ACTION_DATA_TYPE"
    }

    /**
     * A missing type extra counts as ADD. Any other value, REMOVE included, only cancels existing
     * work and geofences, because scheduling runs only for ADD.
     */
    object ActionType {
        const val ADD = 1
        const val REMOVE = 2
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // Without a usable network nothing is cancelled, removed or scheduled.
        if (!NetworkMgr.getInstance().isNetworkUsable) return

        val action = intent.action
        val pois = intent.getParcelableArrayListExtra<POIInTripRequest>(ACTION_DATA_POIS)
        val trip = intent.getParcelableExtra<TripRequest>(ACTION_DATA_TRIP)
        val type = intent.getIntExtra(ACTION_DATA_TYPE, ActionType.ADD)

        // A missing trip, an empty action, or a null or empty POI list ends here before any work
        // or geofence is touched.
        if (trip == null || TextUtils.isEmpty(action) || pois == null || pois.isEmpty()) return

        val geofenceStore = WorkManager.getInstance(context)
        val requests = ArrayList<WorkRequest>()

        val startDate = trip.startDate() * 1000L
        val string = trip.startTimeJsonString()
        val mapType = object : TypeToken<Map<Int?, Long?>?>() {
        }.type
        // The JSON maps a day sequence to a start time in seconds. A null parse result stops the
        // whole broadcast, while a day missing from the map later counts as 0.
        val startTimes = Result.GSON.fromJson<Map<Int?, Long?>?>(string, mapType)
        if (startTimes == null) return

        // 用 daySequence 分組
        val grouped = HashMap<Int, MutableList<POIInTripRequest>>()
        // Each day's list is re-sorted with OpenDayComparator after every insertion. Offsets below
        // therefore follow the comparator's order, not the order of the intent.
        for (request in pois) {
            val daySequence = request.daySequence()
            var list = grouped[daySequence]
            if (list == null) {
                list = ArrayList<POIInTripRequest>()
                grouped[daySequence] = list
            }
            list.add(request)
            Collections.sort(
                list,
                OpenDayComparator(8)
            )
        }

        val entrySet = grouped.entries
        // Collects the objectId of every POI across all days, nulls included. Nulls are filtered
        // out only when geofences are removed.
        val ids: MutableList<String?> = ArrayList<String?>(pois.size)

        var offset: Long
        for (entry in entrySet) {
            val daySequence = entry.key
            var time = startTimes[daySequence]
            if (time == null) time = 0L
            // Day 1 and day 0 both add no whole days. Example: startDate 1,000,000 s, daySequence
            // 3, time 3600 s gives 1,000,000,000 + 172,800,000 + 3,600,000 = 1,176,400,000 ms.
            offset = startDate + (max(0, daySequence - 1) * 24 * 60 * 60 * 1000L + time * 1000L)

            // Reset for each day, so the first POI of a day is compared against a null time zone.
            var lastRequest: POIInTripRequest? = null
            for (i in entry.value.indices) {
                val request = entry.value[i]
                val id = request.objectId
                ids.add(request.objectId)

                // Runs for ADD and for REMOVE, so sending the same POIs again replaces their
                // pending work instead of adding a second job.
                if (id != null) geofenceStore.cancelAllWorkByTag(id)

                // 新增 Worker 任務
                if (type == ActionType.ADD) {

                    // A POI whose planned time has already passed gets no work, but it still
                    // advances offset for the POIs after it.
                    val timeDiff = offset - System.currentTimeMillis()

                    if (timeDiff > 0) {
                        // Data.Builder.build() checks that the input fits the work size limit.
                        val workSpecId = Data.Builder().putAll(
                            mapOf<String, Any?>(
                                "objectId" to id,
                                "lat" to request.latitude(),
                                "lng" to request.longitude(),
                                "stayTime" to request.stayTime
                            )
                        ).build()

                        // The work waits for a connected network.
                        val constraints = Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()

                        val workRequestSetup = OneTimeWorkRequest.Builder(
                            CheckPOICompressWorker::class.java
                        )
                        if (id != null) workRequestSetup.addTag(id)

                        val builder = workRequestSetup

                        builder.setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                        builder.setInputData(workSpecId)
                        builder.setConstraints(constraints)
                        requests.add(builder.build())
                    }

                    val stayTimeCount = request.stayTime
                    // Uses the previous POI's time zone from the same day, which is then replaced
                    // by the current POI.
                    val zoneTimeDiff = request._timeDiff(lastRequest?._timeZone())

                    lastRequest = request

                    // Stay time and zone difference are added as given. Transport time is treated
                    // as seconds and clamped at 0. The custom value is used whenever the flag is
                    // not 0. Example: stayTime 1,800,000 and transportationTime 600 with no zone
                    // difference move offset by 2,400,000 ms.
                    offset += (stayTimeCount + zoneTimeDiff +
                            (1000L * max(
                                0L,
                                if (request.customizeTransportationTimeFlag == 0) request.transportationTime
                                else request.customizeTransportationTime
                            )))
                }
            }
        }

        try {
            // Removal runs asynchronously and is not awaited, so enqueue below does not wait for
            // it.
            LocationServices.getGeofencingClient(context)
                .removeGeofences(ids.filterNotNull())
                .addOnSuccessListener {
                    TextUtils.join(",", ids)
                }
                .addOnFailureListener { e: Exception ->
                    e.printStackTrace()
                    TextUtils.join(",", ids)
                }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        // All future POIs from every day are submitted in a single enqueue call.
        if (requests.isNotEmpty()) geofenceStore.enqueue(requests)
    }

    /**
     * Runs once per scheduled POI, after its delay and once a network is connected.
     */
    open class CheckPOICompressWorker(
        context: Context,
        params: WorkerParameters
    ) : Worker(context, params) {
        final override fun doWork(): ListenableWorker.Result {
            val inputData = getInputData()
            val objectId = inputData.getString("objectId")
            val values = inputData.keyValueMap

            // A missing key or a value of another type falls back to 0.0 or 0L.
            val latitude = values.get("lat") as? Double ?: 0.0
            val longitude = values.get("lng") as? Double ?: 0.0
            val stayTime = values.get("stayTime") as? Long ?: 0L

            // Finishing with success here means WorkManager does not retry a POI that lacks an id
            // or a positive stay time.
            if (TextUtils.isEmpty(objectId) || stayTime <= 0) return ListenableWorker.Result.success()

                val context = applicationContext

            // Geofence 加入

                Preconditions.checkNotNull(objectId!!, "Request ID can't be set to null")
                // Radius in metres.
                val radius = 500.0F
                // These checks sit outside the try below, so an out-of-range coordinate throws
                // IllegalArgumentException out of doWork.
                Preconditions.checkArgument(
                    latitude >= -90.0 && latitude <= 90.0,
                    "Invalid latitude: " + latitude
                )
                Preconditions.checkArgument(
                    longitude >= -180.0 && longitude <= 180.0,
                    "Invalid longitude: " + longitude
                )

                // The duration passed at setExpirationDuration is this value minus a second clock
                // read. For stayTime 1,800,000 it comes out as 1,800,000 ms less the few ms
                // between the two reads.
                val expiration = if (stayTime < 0) -1L else SystemClock.elapsedRealtime() + stayTime
                require(expiration != Long.MIN_VALUE) { "Expiration not set." }

                // A circular geofence that reports entering, and dwelling after a minute inside,
                // and lapses stayTime ms from now.
                val geofence = Geofence.Builder()
                    .setRequestId(objectId!!)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_DWELL)
                    .setLoiteringDelay(60_000)
                    .setCircularRegion(latitude, longitude, radius)
                    .setExpirationDuration(expiration - SystemClock.elapsedRealtime())
                    .setNotificationResponsiveness(0)
                    .build()

                val list = ArrayList<Geofence>()
                list.add(geofence)

                Preconditions.checkArgument(list.isNotEmpty(), "No geofence has been added to this request.")

                // Initial trigger 4 is INITIAL_TRIGGER_DWELL.
                val request = GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                    .addGeofences(list)
                    .build()

                try {
                    //pendingIntent
                    val intent = Intent(
                        context,
                        GeofenceBroadcastReceiver::class.java
                    )
                    val requestCode = 204
                    // The fixed request code and intent make every run share one PendingIntent.
                    // FLAG_CANCEL_CURRENT replaces any earlier one, and FLAG_MUTABLE is required
                    // from API 31 so transition data can be filled in.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                    )

                    val geofencingClient = LocationServices.getGeofencingClient(context)

                    // Asks to drop every geofence registered with this shared PendingIntent,
                    // including those from earlier runs. The request is not awaited.
                    geofencingClient.removeGeofences(pendingIntent)
                        .addOnSuccessListener {
                        }
                        .addOnFailureListener { e: Exception ->
                            e.printStackTrace()
                        }

                    val addTask = geofencingClient
                        .addGeofences(request, pendingIntent)
                        .addOnSuccessListener {
                        }
                        .addOnFailureListener { e: Exception ->
                            Objects.toString(e)
                        }
                    try {
                        // Blocks the worker thread until the add finishes. Worker.doWork runs off
                        // the main thread, where Tasks.await is allowed.
                        Tasks.await(addTask)
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                        // A failed add ends in retry, so WorkManager runs this worker again later
                        // with its backoff policy.
                        return ListenableWorker.Result.retry()
                    }
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    // A SecurityException, such as from missing location permission, also retries.
                    // IllegalArgumentException and NullPointerException are only printed and fall
                    // through to success.
                    return ListenableWorker.Result.retry()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            // Success is returned once registration has completed.
            return ListenableWorker.Result.success()
        }
    }
}
